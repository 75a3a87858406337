/*
 * Fetches one page of account list entries for uid and token. The parsed CrashItemBean goes to
 * successView, or loadFail is called on failure. The request uses both loading flags set to false
 * and netGetRequest.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashItemBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class CrashItemPresenter {

    private ICrashItemView mAddressView;

    public CrashItemPresenter(ICrashItemView view) {
        this.mAddressView = view;
    }


    public interface ICrashItemView extends BaseView {
        void successView(CrashItemBean entity);
    }
    /**
     * page is forwarded as given. This class keeps no page counter, so the caller must track which
     * page to ask for next and how to merge the results.
     */
    public void getData (String uid,
                         String token,
                         String page)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("page",page);
        new BaseRequest<CrashItemBean>()
                .setURL("https://biz.trip-service.example/trip/api/account_list.php")
                .addHttpParams(map)
                .setDataType(CrashItemBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CrashItemBean>() {
                    @Override
                    public void needResultCode(CrashItemBean commonBean) {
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
