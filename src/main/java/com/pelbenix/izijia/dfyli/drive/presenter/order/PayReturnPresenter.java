/*
 * Queries the result stored for one order by sending uid, token and order_id as a GET request and
 * parsing the reply as a PayReturnBean. The bean is forwarded to getOrderStatusView on success,
 * and loadFail is called on failure, both on the view supplied to the constructor. Its view
 * interface extends BaseView, not IBaseView, so its failure method is loadFail rather than
 * failLoad.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.bean.order.PayReturnBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class PayReturnPresenter {

    /**
     * Refers to this class's own nested IOrderItemView, which is a different type from
     * OrderItemPresenter.IOrderItemView.
     */
    private IOrderItemView mILocalItemView;

    public PayReturnPresenter(IOrderItemView mILocalItemView) {
        this.mILocalItemView = mILocalItemView;
    }


    /**
     * Each argument is put as given; a null or empty order_id is still sent, and the server's
     * answer then arrives through one of the two callbacks.
     */
    public void getOrderItemData(String uid, String token, String order_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("uid", uid);
        stringHashMap.put("token", token);
        stringHashMap.put("order_id", order_id);
        new BaseRequest<PayReturnBean>()
                .setURL("https://biz.example/trip/api/payresult.php")
                .addHttpParams(stringHashMap)
                .setDataType(PayReturnBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<PayReturnBean>() {
                    @Override
                    public void needResultCode(PayReturnBean commonBean) {
                        mILocalItemView.getOrderStatusView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mILocalItemView.loadFail();
                    }
                })
                .netGetRequest();
    }

    public interface IOrderItemView extends BaseView {
        void getOrderStatusView(PayReturnBean commonBean);

    }
}
