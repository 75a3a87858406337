/*
 * Cancels an order by sending uid, token, order_id and a fixed act value of order_cancel as a GET
 * request, parsing the reply as the generic BaseBean. The success callback forwards that bean to
 * deleteOrderSuccess and the failure callback calls failLoad, both on the view passed to the
 * constructor, which is the only state held. Each call builds a fresh map and request, so repeated
 * calls are independent.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class DeleteOrderPresenter {
    private IDeleteOrderView mOrderView;

    public DeleteOrderPresenter(IDeleteOrderView mOrderView) {
        this.mOrderView = mOrderView;
    }


    public void deleteOrder(String uid, String token, String order_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("order_id", order_id);
        // The fixed act value is what separates this call from OrderItemPresenter's, which uses
        // the same URL with act set to order_list.
        stringHashMap.put("act", "order_cancel");
        new BaseRequest<BaseBean>()
                .setURL("https://biz.example/trip/api/order_list.php")
                .addHttpParams(stringHashMap)
                .setDataType(BaseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<BaseBean>() {
                    @Override
                    public void needResultCode(BaseBean commonBean) {
                        mOrderView.deleteOrderSuccess(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mOrderView.failLoad();
                    }
                })
                .netGetRequest();
    }

    public interface IDeleteOrderView extends IBaseView {
        void deleteOrderSuccess(BaseBean commonBean);

    }
}
