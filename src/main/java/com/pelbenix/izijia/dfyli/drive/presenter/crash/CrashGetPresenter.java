/*
 * Submits one request carrying uid, token, an amount, a payee name, a bank number, a bank name and
 * a password. The parsed CrashGetBean goes to the view's successView, and a request failure goes
 * to loadFail from BaseView. The request is set up with both loading flags set to false and is
 * started with netGetRequest.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashGetBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class CrashGetPresenter {

    /**
     * The only state: the view that receives the result. It is set once in the constructor.
     */
    private ICrashGetView mAddressView;

    public CrashGetPresenter(ICrashGetView view) {
        this.mAddressView = view;
    }


    public interface ICrashGetView extends BaseView {
        void successView(CrashGetBean entity);
    }
    /**
     * Each of the seven string parameters maps one-to-one to a key of the same name. Nothing is
     * validated, trimmed or combined here, so an empty or null value is forwarded as it is.
     */
    public void getData (String uid,
                         String token,
                         String amount,
                         String name,
                         String bank_no,
                         String bank,
                         String password)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("amount",amount);
        map.put("name",name);
        map.put("bank_no",bank_no);
        map.put("bank",bank);
        map.put("password",password);
        new BaseRequest<CrashGetBean>()
                .setURL("https://biz.trip-service.example/trip/api/cash_order.php")
                .addHttpParams(map)
                .setDataType(CrashGetBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CrashGetBean>() {
                    @Override
                    public void needResultCode(CrashGetBean commonBean) {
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
