/*
 * Sends a balance payment for one order. BalancePayData packs the user id, token, order id and
 * password into a map and hands it to a BaseRequest that parses the reply as AliPayBean. The
 * outcome goes back to the IPayView given at construction: a parsed reply goes to successPayView,
 * and a failure goes to loadFail, which IPayView inherits from BaseView.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.pay;

import com.pelbenix.izijia.dfyli.drive.bean.crash.AliPayBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class PayBalancePresenter {
    /**
     * Set only by the constructor, and read by both callbacks of every request this presenter
     * sends.
     */
    private IPayView mAddressView;

    public PayBalancePresenter(IPayView addressView) {
        mAddressView = addressView;
    }

    /**
     * All four arguments are put under fixed keys as given. A null argument becomes a null value
     * under its key rather than a missing key.
     */
    public void BalancePayData(String uid, String token, String order_id,String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("password", password);
        BaseRequest<AliPayBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/api/balance.php")
                .addHttpParams(map)
                .setDataType(AliPayBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<AliPayBean>() {
                    @Override
                    public void needResultCode(AliPayBean commonBean) {
                        mAddressView.successPayView(commonBean);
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
    public interface IPayView extends BaseView {
        void successPayView(AliPayBean bean);
    }
}
