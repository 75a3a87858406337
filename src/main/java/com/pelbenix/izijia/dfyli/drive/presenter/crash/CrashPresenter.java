/*
 * Fetches the account summary for a uid and token in one request. The parsed CrashBean goes to the
 * view's successView, and a failure goes to loadFail inherited from BaseView.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class CrashPresenter {

    /**
     * View that receives the result, assigned only in the constructor.
     */
    private ICrashView mAddressView;

    public CrashPresenter(ICrashView view) {
        this.mAddressView = view;
    }


    public interface ICrashView extends BaseView {
        void successView(CrashBean entity);
    }
    /**
     * Only uid and token are sent. Each call builds a new map and request, so repeated calls are
     * independent.
     */
    public void getData (String uid,
                         String token)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        new BaseRequest<CrashBean>()
                .setURL("https://biz.trip-service.example/trip/api/account.php")
                .addHttpParams(map)
                .setDataType(CrashBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CrashBean>() {
                    @Override
                    public void needResultCode(CrashBean commonBean) {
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
