/*
 * Talks to the server for one item's detail screen and sends every outcome to the view given at
 * construction. getLocalData asks BaseRequest for an ItemDetailBean by id and passes it to
 * getLocalView. collectData builds a GET URL by hand with OkGo, decodes the JSON body with Gson
 * into a CollectBean and passes it to getCollectView. In both paths failures go to loadFail. The
 * two calls are independent and need no set order.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.carpresenter;

import com.pelbenix.izijia.dfyli.drive.bean.carbean.ItemDetailBean;
import com.pelbenix.izijia.dfyli.drive.bean.shop.CollectBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ItemDetailPresenter {

    /**
     * The view extends networklibrary's BaseView, which supplies loadFail; LocalItemPresenter's
     * view uses failLoad from IBaseView instead.
     */
    public interface IDetailItemView extends BaseView {
        void getLocalView(ItemDetailBean noLocalItemBean);
        void getCollectView(CollectBean collectBean);
    }
    /**
     * Set once in the constructor; every callback below calls it when its request finishes.
     */
    private IDetailItemView mILocalItemView;

    public ItemDetailPresenter(IDetailItemView mIDetailItemView) {
        this.mILocalItemView = mIDetailItemView;
    }

    public void getLocalData(String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        // Sends id as the only parameter and decodes the reply into ItemDetailBean. On success the
        // bean goes to getLocalView, and on failure loadFail is called.
        new BaseRequest<ItemDetailBean>()
                .setURL("http://biz.example/trip/api/product.php")
                .addHttpParams(hashMap)
                .setDataType(ItemDetailBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<ItemDetailBean>() {
                    @Override
                    public void needResultCode(ItemDetailBean commonBean) {
                        mILocalItemView.getLocalView(commonBean);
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
    public void collectData(String uid,String token,String type,String id) {
        // Every value is URL-encoded before it is joined in, so '&' or '=' inside a token cannot
        // split the query. The parameters go in the order uid, token, type, docid, and id is sent
        // under the name docid.
        String url = "https://member.example/index.php?s=/interaction/service/addFav&"+"uid="+encodeParam(uid)+"&"+"token="+encodeParam(token)+"&"+"type="+encodeParam(type)+"&"+"docid="+encodeParam(id);
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Body parsing is inside the try, so malformed JSON or a Gson mismatch
                        // reaches the view as loadFail and is not thrown into OkGo.
                        try {
                            Gson gson = new Gson();
                            CollectBean collectBean=gson.fromJson(response.body(), CollectBean.class);
                            mILocalItemView.getCollectView(collectBean);
                        } catch (Exception e) {
                            mILocalItemView.loadFail();

                        }
                    }

                });


    }

    /**
     * A null value returns String.valueOf(null), which is "null", so a missing uid is sent as
     * uid=null. Otherwise it applies form encoding: "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        // Java platforms must support UTF-8, so the catch only turns the checked exception into an
        // unchecked one.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
