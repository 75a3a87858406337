/*
 * Fetches one page of comments for a goods item and hands the parsed result to a view. deleteOrder
 * puts goods_id and page into a new parameter map and builds a GET BaseRequest typed to
 * AllPingjiaBean. It routes the success callback to allPinJiaSuccess and the failure callback to
 * loadFail, both on the view given to the constructor, which is the only state the presenter
 * keeps.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.order;

import com.pelbenix.izijia.dfyli.drive.bean.order.AllPingjiaBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class AllPingPresenter {
    private IAllPingJiaView mOrderView;

    public AllPingPresenter(IAllPingJiaView mOrderView) {
        this.mOrderView = mOrderView;
    }


    /**
     * Despite its name, this method only reads comments. Both arguments are put as given, with no
     * check for null or empty, and page is a string, so the caller formats the number itself, for
     * example "1" for the first page.
     */
    public void deleteOrder(String goods_id, String page) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("goods_id", goods_id);
        stringHashMap.put("page", page);
        new BaseRequest<AllPingjiaBean>()
                .setURL("https://biz.example/trip/api/comment_list.php")
                .addHttpParams(stringHashMap)
                .setDataType(AllPingjiaBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<AllPingjiaBean>() {
                    @Override
                    public void needResultCode(AllPingjiaBean commonBean) {
                        mOrderView.allPinJiaSuccess(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mOrderView.loadFail();
                    }
                })
                .netGetRequest();
    }

    /**
     * loadFail, called on failure above, comes from BaseView, so implementers provide both it and
     * allPinJiaSuccess.
     */
    public interface IAllPingJiaView extends BaseView {
        void allPinJiaSuccess(AllPingjiaBean commonBean);

    }

}
