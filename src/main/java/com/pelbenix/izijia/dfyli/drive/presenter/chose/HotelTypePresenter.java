/*
 * Loads the type options for a hotel and saves the chosen one, using the same three parameters,
 * hid, uid and key, for both calls. Each method builds a new map, configures a BaseRequest with
 * its endpoint, its response class and both loading flags set to false, and starts it with
 * netGetRequest. The loaded HotelTypeChoseBean goes to successView, the save reply goes to
 * saveCarAdress, and a failure in either goes to loadFail inherited from BaseView. The presenter
 * holds only the view reference.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.chose;

import com.pelbenix.izijia.dfyli.drive.bean.chose.HotelTypeChoseBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 酒店类型页面
 */
public class HotelTypePresenter {

    /**
     * Callback target for both requests, set once by the constructor.
     */
    private IHotelTypeView mAddressView;

    public HotelTypePresenter(IHotelTypeView view) {
        this.mAddressView = view;
    }


    /**
     * saveCarAdress here reports a hotel save. It only shares its name with the method in the
     * address presenter's view; the two are separate interfaces.
     */
    public interface IHotelTypeView extends BaseView {
        void successView(HotelTypeChoseBean entity);
        void saveCarAdress(BaseBean commonBean);

    }
    public  void  getData(String hid,String uid,String key)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("hid",hid);
        map.put("uid",uid);
        map.put("key",key);
        new BaseRequest<HotelTypeChoseBean>()
                .setURL("http://biz.trip-service.example/trip/api/change_hotel.php")
                .addHttpParams(map)
                .setDataType(HotelTypeChoseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<HotelTypeChoseBean>() {
                    @Override
                    public void needResultCode(HotelTypeChoseBean commonBean) {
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
     * Takes the same hid, uid and key as getData but targets the save endpoint. The reply is a
     * bare BaseBean handed to saveCarAdress.
     */
    public void saveCarAddress( String hid,String uid,String key)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("hid",hid);
        map.put("uid",uid);
        map.put("key",key);
        new BaseRequest<BaseBean>()
                .setURL("http://biz.trip-service.example/trip/api/save_hotel.php")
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
