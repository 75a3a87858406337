/*
 * Lists items in a paged, pull-to-refresh list and opens a detail screen for the tapped item.
 * lazyLoad creates the presenter and asks for page 1. Its answers arrive in getLocalView: on page
 * 1 it looks up the views, builds the adapter and refresh listeners, and fills the list; on later
 * pages it appends. The page field is shared: pull-down and retry reset it to 1, load-more raises
 * it before asking, and getLocalView reads it to decide between rebuilding and appending.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarDetailAcitivity;
import com.pelbenix.izijia.dfyli.drive.adapter.LocalAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseLoadFragment;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.pelbenix.izijia.dfyli.drive.presenter.carpresenter.LocalItemPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LocalFragment extends BaseLoadFragment implements LocalItemPresenter.ILocalItemView {


    private RecyclerView mRvItem;
    private SmartRefreshLayout mRefresh;
    /**
     * Read by getLocalView to choose between rebuilding and appending, so every path sets it
     * before sending a request.
     */
    private int page = 1;
    private LocalAdapter mLocalAdapter;
    LocalItemPresenter localItemPresenter;

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    public void setRetryListener() {
        // Retry asks for page 1 again, so its answer sets the list up anew.
        page = 1;
        localItemPresenter.getLocalData("2", "1");
    }

    @Override
    public int setInflaterView() {
        return R.layout.dfy_item_recy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


    }

    @Override
    protected void lazyLoad() {

            localItemPresenter = new LocalItemPresenter(this);
            // The presenter is created here, so retry and the refresh listeners rely on lazyLoad
            // having run first.
            localItemPresenter.getLocalData("2",page+"");

    }



    private void initRecyclerView() {
        mRvItem.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with no data. getLocalView fills it right after this returns. The
        // empty view is attached with the list's parent as its container.
        mLocalAdapter = new LocalAdapter(null);
        mRvItem.setAdapter(mLocalAdapter);
        mLocalAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRvItem.getParent());
        mLocalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only goods_id goes into the OrderInfoModel. A shop_price of exactly "0" marks
                // the item as used up, and that is passed separately as isUseUp.
                LocalItemBean.DataBean dataBean = mLocalAdapter.getData().get(position);
                OrderInfoModel orderInfoModel = new OrderInfoModel();
                orderInfoModel.setShop_id(dataBean.getGoods_id());
                boolean isUseUp;
                if (dataBean.getShop_price().equals("0")) {
                    isUseUp = true;
                }else {
                    isUseUp = false;
                }
                Intent intent = new Intent(getContext(), CarDetailAcitivity.class);
                intent.putExtra("order",orderInfoModel);
                intent.putExtra("isUseUp",isUseUp);
                startActivity(intent);
            }
        });
        initRefresh();
    }

    private void initRefresh() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                localItemPresenter.getLocalData("2", page + "");

            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request, so from page 1 the next request asks for "2" and its
                // answer is appended.
                page++;
                localItemPresenter.getLocalData("2", page + "");

            }
        });
    }

    @Override
    public void getLocalView(LocalItemBean localItemBean) {
        // Page 1 sets the views and the list up anew and fills it; later pages are appended.
        if (page == 1) {
            statusViewChange(1);
            // The views are looked up only on a page-1 answer, so mRefresh and mRvItem exist only
            // after the first page has arrived.
            mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
            mRvItem = (RecyclerView) findViewById(R.id.rv_item);
            initRecyclerView();
            mLocalAdapter.setNewData(localItemBean.getData());
        }else {
            mLocalAdapter.addData(localItemBean.getData());
        }
        // Load-more stays enabled only while isPageinfo is true. Both finish calls run on every
        // answer to stop whichever spinner is showing.
        mRefresh.setEnableLoadmore(localItemBean.isPageinfo());
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();

    }
}
