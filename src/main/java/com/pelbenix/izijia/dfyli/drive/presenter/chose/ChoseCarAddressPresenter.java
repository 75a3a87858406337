/*
 * Fetches the list of drop-off lines for a cid and uid, and saves the line the user picks, passing
 * each server reply to the view. Both methods build a fresh parameter map, set up a BaseRequest
 * with the endpoint, the response class and both loading flags set to false, then register a
 * success handler and a failure handler before starting it with netGetRequest. Successful replies
 * go to successView or saveCarAdress. A failure in either call goes to the shared loadFail. The
 * only state is the view, so the two calls may come in any order.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.chose;

import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 选择下车地址
 */
public class ChoseCarAddressPresenter {

    /**
     * Receives every callback. It is set once in the constructor and is not null-checked, so a
     * null view would throw when the first reply or failure arrives.
     */
    private IChoseCarAddressView mAddressView;

    public ChoseCarAddressPresenter(IChoseCarAddressView view) {
        this.mAddressView = view;
    }


    /**
     * loadFail is not declared here; it is inherited from BaseView and used by both requests for
     * failures.
     */
    public interface IChoseCarAddressView extends BaseView {
        void successView(CarAddressChoseBean entity);
        void saveCarAdress(BaseBean commonBean);

    }
    public  void  getData(String cid,String uid)
    {
        // A new map is made on each call, so overlapping requests never share parameters. HashMap
        // accepts null values, so a null cid or uid reaches addHttpParams unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        new BaseRequest<CarAddressChoseBean>()
                .setURL("http://biz.trip-service.example/trip/api/change_carline.php")
                .addHttpParams(map)
                .setDataType(CarAddressChoseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CarAddressChoseBean>() {
                    @Override
                    public void needResultCode(CarAddressChoseBean commonBean) {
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
    /**
     * Sends the chosen line's mid together with uid. The reply is a plain BaseBean, which is
     * passed to saveCarAdress without being inspected.
     */
    public void saveCarAddress( String mid,String uid)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid",mid);
        map.put("uid",uid);
        new BaseRequest<BaseBean>()
                .setURL("http://biz.trip-service.example/trip/api/save_carline.php")
                .addHttpParams(map)
                .setDataType(BaseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<BaseBean>() {
                    @Override
                    public void needResultCode(BaseBean commonBean) {
                        mAddressView.saveCarAdress(commonBean);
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
