/*
 * Loads the vehicle options for a cid and uid and saves the vehicle the user picks, reporting each
 * reply to the view. Each method fills a new map, configures a BaseRequest with its endpoint, its
 * response class and both loading flags set to false, and starts it with netGetRequest. A list
 * reply goes to successView, a save reply goes to saveCarType, and a failure in either goes to
 * loadFail from BaseView. The presenter keeps no state beyond the view, so the calls are
 * independent.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.chose;

import com.pelbenix.izijia.dfyli.drive.bean.chose.CarTypeChoseBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 车辆类型页面
 */
public class ChoseCarTypePresenter {

    /**
     * The view that all callbacks reach. It is assigned only in the constructor.
     */
    private IChoseCarTypeView mAddressView;

    public ChoseCarTypePresenter(IChoseCarTypeView view) {
        this.mAddressView = view;
    }


    public interface IChoseCarTypeView extends BaseView {
        void successView(CarTypeChoseBean entity);
        void saveCarType(BaseBean commonBean);

    }
    public  void  getData(String cid,String uid)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        new BaseRequest<CarTypeChoseBean>()
                .setURL("http://biz.trip-service.example/trip/api/change_car.php")
                .addHttpParams(map)
                .setDataType(CarTypeChoseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<CarTypeChoseBean>() {
                    @Override
                    public void needResultCode(CarTypeChoseBean commonBean) {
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
     * Saves a vehicle choice, despite its name. The mid argument is put under the key gid, so the
     * server receives gid and uid rather than mid.
     */
    public void saveCarAddress( String mid,String uid)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid",mid);
        map.put("uid",uid);
        new BaseRequest<BaseBean>()
                .setURL("http://biz.trip-service.example/trip/api/save_car.php")
                .addHttpParams(map)
                .setDataType(BaseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<BaseBean>() {
                    @Override
                    public void needResultCode(BaseBean commonBean) {
                        // The save reply uses a separate callback from successView, so the view
                        // can tell a completed save apart from a list load.
                        mAddressView.saveCarType(commonBean);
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
