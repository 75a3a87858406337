/*
 * Loads one page of a category list. getLocalData sends id and page through BaseRequest and
 * decodes the reply into LocalItemBean. A success is passed to the view from the constructor, and
 * a failure calls the view's failLoad. Each call is a new request, so paging means calling again
 * with the next page string.
 */
package com.pelbenix.izijia.dfyli.drive.presenter.carpresenter;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

public class LocalItemPresenter {

    public interface ILocalItemView extends IBaseView {
        void getLocalView(LocalItemBean localItemBean);
    }
    /**
     * Held for the presenter's whole life; callbacks use it whenever a request finishes.
     */
    private ILocalItemView mILocalItemView;

    public LocalItemPresenter(ILocalItemView mILocalITemView) {
        this.mILocalItemView = mILocalITemView;
    }

    /**
     * page is sent exactly as given, so callers choose its format, e.g. "1" for the first page.
     */
    public void getLocalData(String id, String page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("page", page);
        new BaseRequest<LocalItemBean>()
                .setURL("http://biz.example/trip/api/category.php")
                .addHttpParams(hashMap)
                .setDataType(LocalItemBean.class)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<LocalItemBean>() {
                    @Override
                    public void needResultCode(LocalItemBean commonBean) {
                        mILocalItemView.getLocalView(commonBean);
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        // IBaseView names its failure method failLoad, unlike loadFail in the item
                        // detail view.
                        mILocalItemView.failLoad();
                    }
                })
                .netGetRequest();
    }

}
