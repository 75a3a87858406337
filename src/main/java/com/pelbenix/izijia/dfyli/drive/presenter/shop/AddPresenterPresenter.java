/*
 * Fetches CarAddressChoseBean data for a cid and uid. getData sends both through a BaseRequest
 * whose reply is parsed as that bean. The bean goes to successView of the IChoseCarAddressView
 * given at construction, and a failure goes to its inherited loadFail.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.shop;

import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class AddPresenterPresenter {
    private IChoseCarAddressView mAddressView;

    public AddPresenterPresenter(IChoseCarAddressView addressView) {
        mAddressView = addressView;
    }

    /**
     * No token is sent with this request, only the two ids given, each put as passed even when
     * null.
     */
    public void getData(String cid, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("uid", uid);
        BaseRequest<CarAddressChoseBean> request = new BaseRequest<>();
        request.setURL("http://biz.travel.example/trip/api/change_carline.php")
                .addHttpParams(map)
                .setDataType(CarAddressChoseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CarAddressChoseBean>() {
                    @Override
                    public void needResultCode(CarAddressChoseBean commonBean) {
                        // The parsed bean is forwarded as is, with no filtering between the
                        // request and the view.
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

    public interface IChoseCarAddressView extends BaseView {
        void successView(CarAddressChoseBean bean);
    }
}
