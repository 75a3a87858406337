/*
 * Asks the server for a mobile code. getData sends uid, type and mobile through a BaseRequest that
 * parses the reply as UserRZBean, then reports to the ITelCodeView given at construction.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.rz;

import com.pelbenix.izijia.dfyli.drive.bean.rz.UserRZBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class TelCodePresenter {
    private ITelCodeView mAddressView;

    public TelCodePresenter(ITelCodeView addressView) {
        mAddressView = addressView;
    }

    /**
     * The mobile number and type are sent as given, with no format check before the request.
     */
    public void getData(String uid, String type, String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("mobile", mobile);
        BaseRequest<UserRZBean> request = new BaseRequest<>();
        request.setURL("http://biz.travel.example/trip/api/mobile_code.php")
                .addHttpParams(map)
                .setDataType(UserRZBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<UserRZBean>() {
                    @Override
                    public void needResultCode(UserRZBean commonBean) {
                        mAddressView.successView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        // ITelCodeView does not extend BaseView, so failures are reported through
                        // its own failedView instead of loadFail.
                        mAddressView.failedView();
                    }
                })
                .netGetRequest();
    }

    public interface ITelCodeView {
        void successView(UserRZBean bean);
        void failedView();
    }
}
