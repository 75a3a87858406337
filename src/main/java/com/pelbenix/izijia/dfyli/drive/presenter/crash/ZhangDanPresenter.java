/*
 * Loads the detail of one bill entry, identified by aid, for a uid and token. The parsed
 * ZhangDanDetailBean goes to the view's successView, or loadFail is called if the request fails.
 * The request is configured with both loading flags set to false and started with netGetRequest.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import com.pelbenix.izijia.dfyli.drive.bean.crash.ZhangDanDetailBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class ZhangDanPresenter {

    /**
     * The view that receives the detail or the failure, assigned only in the constructor.
     */
    private IChuZhiView mAddressView;

    public ZhangDanPresenter(IChuZhiView view) {
        this.mAddressView = view;
    }


    /**
     * This nested interface shares the name IChuZhiView with the one in ChuzhiPresenter. They are
     * separate types, so code that uses both must qualify each with its outer class.
     */
    public interface IChuZhiView extends BaseView {
        void successView(ZhangDanDetailBean entity);
    }
    /**
     * aid selects the entry, and uid and token come with it. All three are forwarded without
     * checks.
     */
    public void getData (String uid,
                         String token,
                         String aid)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("aid",aid);
        new BaseRequest<ZhangDanDetailBean>()
                .setURL("https://biz.trip-service.example/trip/api/account_info.php")
                .addHttpParams(map)
                .setDataType(ZhangDanDetailBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ZhangDanDetailBean>() {
                    @Override
                    public void needResultCode(ZhangDanDetailBean commonBean) {
                        mAddressView.successView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                }).netGetRequest();
    }
}
