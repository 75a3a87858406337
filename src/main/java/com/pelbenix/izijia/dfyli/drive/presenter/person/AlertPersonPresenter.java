/*
 * Saves a person's details on the server. getData copies all nine arguments into a map under fixed
 * keys and sends it through a BaseRequest that parses the reply as AlertPesonBean. The parsed bean
 * is handed to successView of the IAlertView given at construction, and a failure calls its
 * inherited loadFail.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.person;

import com.pelbenix.izijia.dfyli.drive.bean.person.AlertPesonBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class AlertPersonPresenter {
    private IAlertView mAddressView;

    public AlertPersonPresenter(IAlertView addressView) {
        mAddressView = addressView;
    }

    /**
     * Every argument is put into the map unconditionally, so a null argument becomes a null value
     * under its key rather than an absent key. The address_id is sent alongside the person fields,
     * and the request carries the user's token.
     */
    public void getData(String address_id, String uid, String token, String consignee, String sex, String mobile, String zjlx, String zjhm,String pic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_id", address_id);
        map.put("uid", uid);
        map.put("token", token);
        map.put("consignee", consignee);
        map.put("sex", sex);
        map.put("mobile", mobile);
        map.put("zjlx", zjlx);
        map.put("zjhm", zjhm);
        map.put("pic", pic);
        BaseRequest<AlertPesonBean> request = new BaseRequest<>();
        request.setURL("https://biz.travel.example/trip/api/save_address.php")
                .addHttpParams(map)
                .setDataType(AlertPesonBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<AlertPesonBean>() {
                    @Override
                    public void needResultCode(AlertPesonBean commonBean) {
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

    public interface IAlertView extends BaseView {
        void successView(AlertPesonBean bean);
    }
}
