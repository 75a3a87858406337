/*
 * Submits a comment for an order. getData puts the user, order, photo, content and the zs, zc, tj
 * and cp values into a map, tags it with a fixed laiyuan of android, and adds up to five image
 * values. It sends the map through a BaseRequest parsed as PingJiaBean. The parsed bean reaches
 * successView of the ICommentView from the constructor, and a failure calls loadFail.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.shop;

import android.text.TextUtils;

import com.pelbenix.izijia.dfyli.drive.bean.shop.PingJiaBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class PingJiaWritePresenter {
    private ICommentView mAddressView;

    public PingJiaWritePresenter(ICommentView addressView) {
        mAddressView = addressView;
    }

    public void getData(String uid, String order_sn, String username, String userphoto, String content, String zs, String zc, String tj, String cp, String img1, String img2, String img3, String img4, String img5) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("order_sn", order_sn);
        map.put("username", username);
        map.put("userphoto", userphoto);
        map.put("content", content);
        map.put("zs", zs);
        map.put("zc", zc);
        map.put("tj", tj);
        map.put("cp", cp);
        // Set by the presenter itself, so every request carries this key no matter what the caller
        // passes.
        map.put("laiyuan", "android");
        // TextUtils.isEmpty is true for both null and "", so a missing image leaves its key out
        // entirely. With only img1 and img3 set, just those two image keys are sent. The text
        // fields above are put even when null.
        if (!TextUtils.isEmpty(img1)) {
            map.put("img1", img1);
        }
        if (!TextUtils.isEmpty(img2)) {
            map.put("img2", img2);
        }
        if (!TextUtils.isEmpty(img3)) {
            map.put("img3", img3);
        }
        if (!TextUtils.isEmpty(img4)) {
            map.put("img4", img4);
        }
        if (!TextUtils.isEmpty(img5)) {
            map.put("img5", img5);
        }
        BaseRequest<PingJiaBean> request = new BaseRequest<>();
        request.setURL("http://biz.travel.example/trip/api/comment.php")
                .addHttpParams(map)
                .setDataType(PingJiaBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<PingJiaBean>() {
                    @Override
                    public void needResultCode(PingJiaBean commonBean) {
                        mAddressView.successView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                })
                .netGetRequest();
    }

    public interface ICommentView extends BaseView {
        void successView(PingJiaBean bean);
    }
}
