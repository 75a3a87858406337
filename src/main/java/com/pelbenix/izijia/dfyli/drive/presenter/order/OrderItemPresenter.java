/*
 * Fetches one page of the user's orders as an OrderItemBean. getOrderItemData puts the
 * credentials, a status filter, an ordering value, the page, and a fixed act of order_list into a
 * map, then sends them as a GET request. Success goes to getOrderItemView and failure to failLoad,
 * both on the view given to the constructor. Each call is independent, so paging state lives with
 * the caller.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class OrderItemPresenter {

    private IOrderItemView mILocalItemView;

    public OrderItemPresenter(IOrderItemView mILocalItemView) {
        this.mILocalItemView = mILocalItemView;
    }


    /**
     * All five arguments are sent unchecked as strings; for example, page "2" with order_status
     * "1" sends exactly those two values, and the server's reply decides what they select.
     */
    public void getOrderItemData(String uid, String token, String order_status, String orderby, String page) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        // This act value separates the listing call from DeleteOrderPresenter, which uses the same
        // URL with act set to order_cancel.
        stringHashMap.put("act", "order_list");
        stringHashMap.put("order_status", order_status);
        stringHashMap.put("orderby", orderby);
        stringHashMap.put("page", page);
        new BaseRequest<OrderItemBean>()
                .setURL("https://biz.example/trip/api/order_list.php")
                .addHttpParams(stringHashMap)
                .setDataType(OrderItemBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<OrderItemBean>() {
                    @Override
                    public void needResultCode(OrderItemBean commonBean) {
                        mILocalItemView.getOrderItemView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mILocalItemView.failLoad();
                    }
                })
                .netGetRequest();
    }

    public interface IOrderItemView extends IBaseView {
        void getOrderItemView(OrderItemBean commonBean);

    }
}
