/*
 * Changes the user's password in one of two ways: with the old password or with a mobile code.
 * Each method sends uid, token, new_password and comfirm_password plus its own proof, old_password
 * or mobile_code. Both parse the reply as ResetPasswordBean and report it through separate
 * callbacks, successOldView or successCodeView, so the view knows which flow answered. A failure
 * in either flow goes to the shared loadFail. The old-password flow starts with netGetRequest and
 * the mobile-code flow with netPostRequest.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import com.pelbenix.izijia.dfyli.drive.bean.crash.ResetPasswordBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class ResetPasswordPresenter {

    /**
     * The view shared by both flows, set once in the constructor.
     */
    private IResetPasswordView mAddressView;

    public ResetPasswordPresenter(IResetPasswordView view) {
        this.mAddressView = view;
    }


    /**
     * Two success callbacks are needed because both flows return the same bean type. Failures from
     * either flow reach one loadFail, so the view cannot tell them apart from that callback alone.
     */
    public interface IResetPasswordView extends BaseView {
        void successOldView(ResetPasswordBean commonBean);
        void successCodeView(ResetPasswordBean commonBean);
    }
    /**
     * The key comfirm_password is sent spelled exactly as written. Whether the new and confirm
     * values match is not checked here.
     */
    public  void  resetOldPassData(String uid,
                                   String token,
                                   String old_password,
                                   String new_password,
                                   String comfirm_password)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("old_password",old_password);
        map.put("new_password",new_password);
        map.put("comfirm_password",comfirm_password);
        new BaseRequest<ResetPasswordBean>()
                .setURL("https://biz.trip-service.example/trip/api/reset_password.php")
                .addHttpParams(map)
                .setDataType(ResetPasswordBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ResetPasswordBean>() {
                    @Override
                    public void needResultCode(ResetPasswordBean commonBean) {
                        mAddressView.successOldView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                }).netGetRequest();
    }

    /***
     * 修改密码
     */
    public  void resetCodePassData(String uid,
                                   String token,
                                   String mobile_code,
                                   String new_password,
                                   String comfirm_password)
    {
        // The map matches the old-password flow except that mobile_code replaces old_password.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("mobile_code",mobile_code);
        map.put("new_password",new_password);
        map.put("comfirm_password",comfirm_password);
        new BaseRequest<ResetPasswordBean>()
                .setURL("https://biz.trip-service.example/trip/api/reset_password_mobile.php")
                .addHttpParams(map)
                .setDataType(ResetPasswordBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ResetPasswordBean>() {
                    @Override
                    public void needResultCode(ResetPasswordBean commonBean) {
                        mAddressView.successCodeView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                }).netPostRequest();
    }
}
