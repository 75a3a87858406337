/*
 * Loads the details of one order: getOrderItemData sends uid, token and order_id as a GET request
 * and expects an OrderDetailBean back. On success the bean goes to getOrderDetailView, and on
 * failure failLoad is called, both on the IOrderDetailView given at construction. Each call builds
 * a fresh map and request, so nothing is cached between calls.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderDetailBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class OrderDetailPresenter {

    /**
     * Set once in the constructor and never replaced; both callbacks dereference it, so a null
     * view would fail only when the response or failure arrives.
     */
    private IOrderDetailView mILocalItemView;

    public OrderDetailPresenter(IOrderDetailView mILocalItemView) {
        this.mILocalItemView = mILocalItemView;
    }


    public void getOrderItemData(String uid, String token, String order_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("order_id", order_id);
        new BaseRequest<OrderDetailBean>()
                .setURL("https://biz.example/trip/api/orderinfo.php")
                .addHttpParams(stringHashMap)
                .setDataType(OrderDetailBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<OrderDetailBean>() {
                    @Override
                    public void needResultCode(OrderDetailBean commonBean) {
                        mILocalItemView.getOrderDetailView(commonBean);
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

    /**
     * Besides getOrderDetailView, implementers must also provide failLoad, which is declared in
     * IBaseView.
     */
    public interface IOrderDetailView extends IBaseView {
        void getOrderDetailView(OrderDetailBean commonBean);

    }
}
