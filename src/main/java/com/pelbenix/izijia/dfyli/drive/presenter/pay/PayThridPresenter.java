/*
 * Requests payment data for an order through one of two channels, each with its own endpoint and
 * reply type. AliPayData and WXPayData build the same four-key map of uid, token, order_id and
 * type. They send it through a BaseRequest that parses the reply as AliPayBean or WXinPayBean.
 * Both report to the single IPayView passed to the constructor: success goes to the method for
 * that channel, and failure goes to the shared loadFail from BaseView. So loadFail alone does not
 * tell the view which call failed.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.pay;

import com.pelbenix.izijia.dfyli.drive.bean.crash.AliPayBean;
import com.pelbenix.izijia.dfyli.drive.bean.crash.WXinPayBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class PayThridPresenter {
    private IPayView mAddressView;

    public PayThridPresenter(IPayView addressView) {
        mAddressView = addressView;
    }

    /**
     * The type value is passed through unchanged, and this method does not check it.
     */
    public void AliPayData(String uid, String token, String order_id,String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("type",type);
        BaseRequest<AliPayBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/alipay.php")
                .addHttpParams(map)
                .setDataType(AliPayBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<AliPayBean>() {
                    @Override
                    public void needResultCode(AliPayBean commonBean) {
                        mAddressView.successAliPayView(commonBean);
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
    /**
     * Takes the same parameters as AliPayData, but the reply is parsed as WXinPayBean and
     * delivered to successWXPayView.
     */
    public void WXPayData(String uid, String token, String order_id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("type",type);
        BaseRequest<WXinPayBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/weixinApp.php")
                .addHttpParams(map)
                .setDataType(WXinPayBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<WXinPayBean>() {
                    @Override
                    public void needResultCode(WXinPayBean commonBean) {
                        mAddressView.successWXPayView(commonBean);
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
    /**
     * A view must implement both success methods, even if it only ever starts one kind of payment.
     */
    public interface IPayView extends BaseView {
        void successAliPayView(AliPayBean bean);
        void successWXPayView(WXinPayBean bean);
    }
}
