/*
 * Searches local goods by keyword and shows the results as a paged list. The search box's editor
 * action starts a new search at page 1, and pull-to-refresh repeats the current keyword from page
 * 1. Load-more asks for the next page. Every request goes through SrearchItemPresenter, with the
 * page number sent as a string. The shared page counter decides how the presenter's callback
 * applies the data: page 1 replaces the list, later pages are appended, and a failed load steps
 * the counter back. Tapping a result opens CarDetailAcitivity for that goods id.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.adapter.LocalAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseCommonActivity;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.drive.model.OrderInfoModel;
import com.pelbenix.izijia.dfyli.drive.presenter.carpresenter.SrearchItemPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 本地商品搜索
 */
public class CarSearchActiviy extends BaseCommonActivity implements SrearchItemPresenter.ISearchItemView {

    private RecyclerView mRecyItem;
    private SmartRefreshLayout mRefresh;
    SrearchItemPresenter mLocalItemPresenter;//本地商品搜索
    private LocalAdapter mLocalAdapter;
    private EditText mEtSearch;
    private ImageView mIvBack;
    private ImageView mIvSearch;
    private RelativeLayout mRlTop;
    /**
     * Page of the last requested batch. A new search or refresh sets it to 1, load-more raises it
     * and a failure lowers it again; getLocalView reads it to decide between replacing and
     * appending.
     */
    private int page = 1;//起始页码
    /**
     * Trimmed text of the last submitted search, reused by refresh and load-more so that they page
     * through the same query.
     */
    String keyWords;//输入的关键字

    @Override
    public int setRootView() {
        return R.layout.dfy_carsearch_activity;
    }

    @Override
    public void initView() {
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
    }

    @Override
    public void initData() {
        initRecyclerView();
        // 创建P层
        mLocalItemPresenter = new SrearchItemPresenter(this);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean onEditorAction = false;
                // The search action without a KeyEvent, or the key-down of an Enter key event,
                // triggers a search.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When event is null the Enter check is skipped. With a key event only Enter
                    // counts, so other keys and the key-up of Enter return false and are not
                    // consumed.
                    if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        keyWords = v.getText().toString().trim();//输入的关键字词
                        // Resetting to 1 makes getLocalView replace the old results instead of
                        // appending to them.
                        page = 1;
                        // 根据上述关键字向本地商品服务发送请求
                        mLocalItemPresenter.getLocalData(keyWords, page + "");
                        onEditorAction = true;
                    }
                }
                return onEditorAction;
            }

        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //商品列表
    private void initRecyclerView() {
        //商品项
        mRecyItem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLocalAdapter = new LocalAdapter(null);
        mRecyItem.setAdapter(mLocalAdapter);
        mLocalAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRecyItem.getParent());
        // 添加点击事件；
        mLocalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, which is the same list filled by
                // setNewData and addData.
                LocalItemBean.DataBean dataBean = mLocalAdapter.getData().get(position);
                //跳转至搜索 list 点击进入详情
                OrderInfoModel orderInfoModel = new OrderInfoModel();
                // The detail screen gets only the goods id, carried as the shop id of an
                // OrderInfoModel under the "order" extra.
                orderInfoModel.setShop_id(dataBean.getGoods_id());
                Intent intent = new Intent(CarSearchActiviy.this, CarDetailAcitivity.class);
                intent.putExtra("order", orderInfoModel);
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
                mLocalItemPresenter.getLocalData(keyWords, page + "");
            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so that getLocalView sees page > 1 and appends;
                // for example, from page 2 this requests "3".
                page++;
                mLocalItemPresenter.getLocalData(keyWords, page + "");
            }
        });
    }

    @Override
    public void getLocalView(LocalItemBean bean) {
        if (page == 1) {
            mLocalAdapter.setNewData(bean.getData());
        } else {
            mLocalAdapter.addData(bean.getData());
        }
        // The response's isPageinfo flag turns load-more on or off for the next pull.
        mRefresh.setEnableLoadmore(bean.isPageinfo());
        // Both finishers are called because the callback does not track which gesture started the
        // request.
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
    }

    @Override
    public void failLoad() {
        super.failLoad();
        // Undoes the load-more increment so the same page is requested again. For example, a
        // failed page 3 leaves page at 2, and the next load-more asks for "3" again; page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
    }
}
