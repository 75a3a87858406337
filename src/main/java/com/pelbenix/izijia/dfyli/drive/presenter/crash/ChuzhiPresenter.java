/*
 * Submits a stored-value order by sending uid, token, amount and payment_id in one request. The
 * resulting ChuZhiBean goes to the view's successView, or loadFail is called on failure. The
 * single method keeps no state besides the view.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.crash;

import android.util.Log;

import com.pelbenix.izijia.dfyli.drive.bean.crash.ChuZhiBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class ChuzhiPresenter {

    private IChuZhiView mAddressView;

    public ChuzhiPresenter(IChuZhiView view) {
        this.mAddressView = view;
    }


    public interface IChuZhiView extends BaseView {
        void successView(ChuZhiBean entity);
    }
    /**
     * amount and payment_id arrive as strings and are sent exactly as given. No number parsing or
     * range check happens here.
     */
    public void getData (String uid,
                         String token,
                         String amount,
                         String payment_id)
    {
        HashMap<String, String> map = new HashMap<>();
        // Writes payment_id and amount to the Android log under a fixed tag before any parameter
        // is added to the map.
        Log.e("储值金额",payment_id+"类型"+amount);
        map.put("payment_id",payment_id);
        map.put("uid",uid);
        map.put("token",token);
        map.put("amount",amount);
        new BaseRequest<ChuZhiBean>()
                .setURL("https://biz.trip-service.example/trip/api/surplus_order.php")
                .addHttpParams(map)
                .setDataType(ChuZhiBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ChuZhiBean>() {
                    @Override
                    public void needResultCode(ChuZhiBean commonBean) {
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
