/*
 * Runs a keyword search that returns the same LocalItemBean as the category list, so one kind of
 * list view can show both. Unlike LocalItemPresenter, it uses the BasePresenter builder to send
 * the request. Results and failures go to the view from the constructor.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.carpresenter;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.networklibrary.base.BasePresenter;

import java.util.HashMap;

public class SrearchItemPresenter {

    public interface ISearchItemView extends IBaseView {
        void getLocalView(LocalItemBean localItemBean);
    }

    private ISearchItemView mILocalItemView;

    public SrearchItemPresenter(ISearchItemView mILocalITemView) {
        this.mILocalItemView = mILocalITemView;
    }

    /**
     * The keyword is sent under the name "keywords", with page given as a string such as "1".
     */
    public void getLocalData(String keyword, String page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("keywords", keyword);
        hashMap.put("page", page);
        // Class, parameters, URL and both callbacks are set on the builder first; CommonNetRequest
        // comes last and starts the request with that configuration.
        new BasePresenter<LocalItemBean>()
                .setClazz(LocalItemBean.class)
                .setHashMap(hashMap)
                .setURL("http://biz.example/trip/api/search.php")
                .setSuccessResponse(new BasePresenter.SuccessResponse<LocalItemBean>() {
                    @Override
                    public void success(LocalItemBean baseBean) {
                        mILocalItemView.getLocalView(baseBean);
                    }
                })
                .setLoadingFaild(new BasePresenter.LoadingFaild() {
                    @Override
                    public void loadFailed() {
                        mILocalItemView.failLoad();
                    }
                })
                .CommonNetRequest();
    }
}
