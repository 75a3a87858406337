/*
 * Posts uid, token and order_id for one order and parses the reply as an OrderPayBean. On success
 * the bean is passed to getOrderPayView, and on failure failLoad is called, both on the view
 * stored by the constructor. Each call creates its own map and request, and no result is kept in
 * the presenter.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderPayBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class OrderPayPresenter {

    /**
     * This is the nested IOrderDetailView of this class, a separate type from
     * OrderDetailPresenter.IOrderDetailView despite the same simple name, so code using both must
     * qualify them by their outer class.
     */
    private IOrderDetailView mILocalItemView;

    public OrderPayPresenter(IOrderDetailView mILocalItemView) {
        this.mILocalItemView = mILocalItemView;
    }


    public void getOrderItemData(String uid, String token, String order_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("order_id", order_id);
        new BaseRequest<OrderPayBean>()
                .setURL("https://biz.example/trip/api/orderpay.php")
                .addHttpParams(stringHashMap)
                .setDataType(OrderPayBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<OrderPayBean>() {
                    @Override
                    public void needResultCode(OrderPayBean commonBean) {
                        mILocalItemView.getOrderPayView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mILocalItemView.failLoad();
                    }
                })
                .netPostRequest();
    }

    /**
     * Implementers supply getOrderPayView here and failLoad through IBaseView.
     */
    public interface IOrderDetailView extends IBaseView {
        void getOrderPayView(OrderPayBean commonBean);

    }
}
