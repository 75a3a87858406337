/*
 * Loads TelBean data for a user. getData sends uid and token through a BaseRequest parsed as
 * TelBean and hands the result to successView of the ITelInfoView from the constructor, or calls
 * its inherited loadFail on failure.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.shop;

import com.pelbenix.izijia.dfyli.drive.bean.shop.TelBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class TelInfoPresenter {
    private ITelInfoView mAddressView;

    public TelInfoPresenter(ITelInfoView addressView) {
        mAddressView = addressView;
    }

    /**
     * A new request is built on every call and not kept, so nothing here cancels or reuses an
     * earlier one.
     */
    public void getData(String uid, String token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        BaseRequest<TelBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/api/shop_info.php")
                .addHttpParams(map)
                .setDataType(TelBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<TelBean>() {
                    @Override
                    public void needResultCode(TelBean commonBean) {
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

    public interface ITelInfoView extends BaseView {
        void successView(TelBean bean);
    }
}
