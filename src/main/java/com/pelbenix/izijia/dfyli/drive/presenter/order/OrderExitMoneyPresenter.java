/*
 * Sends uid, token and order_id for one order as a POST request and parses the reply as an
 * OrderExitMoneyBean. The result is passed to setExitMoneyView and a failure triggers failLoad,
 * both on the view held since construction. Unlike the order detail and order list presenters,
 * this one ends its builder chain with netPostRequest instead of netGetRequest.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderExitMoneyBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class OrderExitMoneyPresenter {

    private IOrderEMView mILocalItemView;

    public OrderExitMoneyPresenter(IOrderEMView mILocalItemView) {
        this.mILocalItemView = mILocalItemView;
    }


    /**
     * Shares its name and arguments with the detail and pay methods, but it targets its own
     * endpoint and yields an OrderExitMoneyBean. order_id is put as given, with no check for null
     * or empty.
     */
    public void getOrderItemData(String uid, String token, String order_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("order_id", order_id);
        new BaseRequest<OrderExitMoneyBean>()
                .setURL("https://biz.example/trip/api/return_order.php")
                .addHttpParams(stringHashMap)
                .setDataType(OrderExitMoneyBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<OrderExitMoneyBean>() {
                    @Override
                    public void needResultCode(OrderExitMoneyBean commonBean) {
                        mILocalItemView.setExitMoneyView(commonBean);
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
     * failLoad, used on failure, is inherited from IBaseView, so implementers provide it alongside
     * setExitMoneyView.
     */
    public interface IOrderEMView extends IBaseView {
        void setExitMoneyView(OrderExitMoneyBean commonBean);

    }
}
