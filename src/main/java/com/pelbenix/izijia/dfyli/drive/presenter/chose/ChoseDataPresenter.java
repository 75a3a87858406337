/*
 * Requests date data for a selection by sending id, sid, uid, crnum and etnum in one request. It
 * hands the parsed ChoseDateBean to the view's successView, or calls loadFail if the request
 * fails. There is a single method and no state besides the view, so each call stands alone.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.chose;

import com.pelbenix.izijia.dfyli.drive.bean.chose.ChoseDateBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 选择时间
 */
public class ChoseDataPresenter {

    private IChoseDateView mAddressView;

    public ChoseDataPresenter(IChoseDateView view) {
        this.mAddressView = view;
    }


    public interface IChoseDateView extends BaseView {
        void successView(ChoseDateBean entity);
    }
    /**
     * All five values are sent as strings under keys with the same names. The map is new on each
     * call. A null argument is stored as a null value, which HashMap allows, and is passed to
     * addHttpParams unchanged.
     */
    public  void  getData(String id,String sid,String uid,String crnum,String etnum )
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("sid",sid);
        map.put("uid",uid);
        map.put("crnum",crnum);
        map.put("etnum",etnum);
        new BaseRequest<ChoseDateBean>()
                .setURL("http://biz.trip-service.example/trip/api/cart.php")
                .addHttpParams(map)
                .setDataType(ChoseDateBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ChoseDateBean>() {
                    @Override
                    public void needResultCode(ChoseDateBean commonBean) {
                        mAddressView.successView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        mAddressView.loadFail();
                    }
                }).netGetRequest();
    }
}
