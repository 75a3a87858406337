/*
 * Loads a user's list of passenger entries and deletes a single entry, reporting each outcome to
 * the view. getData sends only uid, while deleteData also sends token and the address_id of the
 * entry to remove. Both configure a BaseRequest with both loading flags set to false and start it
 * with netGetRequest. Failures of either go to loadFail from BaseView. This presenter does not
 * reload the list after a delete; the view must call getData again if it wants fresh data.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.chose;

import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 选择乘客页面
 */
public class YouKePersonPresenter {

    /**
     * Holds the screen that receives list, delete and failure callbacks. It is assigned only in
     * the constructor.
     */
    private IYouKeView mAddressView;

    public YouKePersonPresenter(IYouKeView view) {
        this.mAddressView = view;
    }


    public interface IYouKeView extends BaseView {
        void successView(PersonChoseBean entity);
        void deleteConstum(BaseBean bean);
    }
    public  void  getData(String uid)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        new BaseRequest<PersonChoseBean>()
                .setURL("http://biz.trip-service.example/trip/api/address_lists.php")
                .addHttpParams(map)
                .setDataType(PersonChoseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<PersonChoseBean>() {
                    @Override
                    public void needResultCode(PersonChoseBean commonBean) {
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
     * The target entry is identified by address_id. Unlike the list call, token is sent along with
     * uid.
     */
    public void  deleteData(String uid,
                            String token,
                            String address_id)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        map.put("address_id",address_id);
        new BaseRequest<BaseBean>()
                .setURL("https://biz.trip-service.example/trip/api/del_address.php")
                .addHttpParams(map)
                .setDataType(BaseBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<BaseBean>() {
                    @Override
                    public void needResultCode(BaseBean commonBean) {
                        // The delete result goes to deleteConstum as a plain BaseBean, and no
                        // reload follows from here.
                        mAddressView.deleteConstum(commonBean);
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
