/*
 * Shows the reviews for one item: four category scores, an overall score line and a paged list
 * that supports pull-to-refresh and load-more. initView reads the item id from the intent, and
 * initData then builds the presenter and requests page 1 with that id, so initData relies on
 * initView having run first. Every page request goes through the presenter with the id and the
 * page number as a string. Answers come back through allPinJiaSuccess, the view callback this
 * class implements, which fills the header, creates or updates the list adapter and closes any
 * refresh or load-more in progress.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.adapter.AllPingJiaAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.order.AllPingjiaBean;
import com.pelbenix.izijia.dfyli.drive.presenter.order.AllPingPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class AllPingJiaActivity extends BaseDemoActivity implements AllPingPresenter.IAllPingJiaView{

    private ToolTitle mToolbar;
    private TextView mTvTotal;
    private TextView mTvJd;
    private TextView mTvTj;
    private TextView mTvZc;
    private TextView mTvFj;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecy;
    private String goods_id;
    private AllPingJiaAdapter mPJAdapter;
    private AllPingPresenter mPingPresenter;
    /**
     * One-based number of the last page requested; the two listeners change it before each
     * request, and failed later pages roll it back.
     */
    private int page =1;
    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mToolbar.setBackListener(this).setToolTitle("点评")
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);
        // Stays null if the intent carries no "order" extra, and every later request passes it as
        // is.
        goods_id = getIntent().getStringExtra("order");
    }

    /**
     * Runs once, on the first answer, so the adapter, divider and listeners are set up a single
     * time.
     */
    private void initRecyclerView(ArrayList<AllPingjiaBean.ListsBean> list) {
        mRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPJAdapter = new AllPingJiaAdapter(null);
        // The empty view is attached to the RecyclerView's parent, so an empty list shows that
        // layout instead of blank space.
        mPJAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRecy.getParent());
        mRecy.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                R.drawable.dfy_divider_recycler));
        mPJAdapter.setNewData(list);
        mRecy.setAdapter(mPJAdapter);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over from page 1, which makes the success handler replace the
                // rows rather than append them.
                page = 1;
                mPingPresenter.deleteOrder(goods_id,page+"");
            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. For example, page 2 becomes 3 and page
                // 3 is asked for.
                page+=1;
                mPingPresenter.deleteOrder(goods_id,page+"");
            }
        });
    }
    @Override
    public void initData() {
            // Created here rather than in initView, so goods_id is already read when the first
            // request is made.
            mPingPresenter = new AllPingPresenter(this);
            mPingPresenter.deleteOrder(goods_id,page+"");
    }
    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_allpingjia;
    }

    @Override
    public void allPinJiaSuccess(AllPingjiaBean submitOrderBean) {
        if(submitOrderBean.getResult()==0) {
            AllPingjiaBean.DataBean data = submitOrderBean.getData();
            AllPingjiaBean.InfoBean info = data.getInfo();
            mTvFj.setText("附加产品："+info.getCp()+"分");
            mTvJd.setText("酒店住宿："+info.getZs()+"分");
            mTvTj.setText("推荐玩法："+info.getTj()+"分");
            mTvZc.setText("租车服务："+info.getZc()+"分");
            // Shows the comments_percent value over 5, followed by the maxcount value in
            // parentheses.
            mTvTotal.setText(info.getComments_percent()+"/5("+info.getMaxcount()+"人出行)");
            ArrayList<AllPingjiaBean.ListsBean> list = data.getList();
            // The first answer sets the list up; then page 1 replaces its rows and later pages
            // are appended.
            if (mPJAdapter == null) {
                initRecyclerView(list);
            } else if (page == 1) {
                mPJAdapter.setNewData(list);
            } else {
                mPJAdapter.addData(list);
            }
        } else if (mPJAdapter == null) {
            // A failed first answer still builds an empty list, so the listeners exist and the
            // user can pull to retry.
            initRecyclerView(new ArrayList<AllPingjiaBean.ListsBean>());
        } else if (page > 1) {
            // Undoes the failed load-more step so the next attempt asks for the same page again.
            // For example, if page 3 fails, page goes back to 2 and the next load-more requests 3.
            page -= 1;
        }
        // Both finish calls run on success and on failure, so whichever gesture started the
        // request stops spinning.
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
        // The answer's pageinfo flag decides whether load-more stays available. It is applied even
        // when result is not 0.
        mRefresh.setEnableLoadmore(submitOrderBean.isPageinfo());
    }

    private void initAllView() {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        mTvJd = (TextView) findViewById(R.id.tv_jd);
        mTvTj = (TextView) findViewById(R.id.tv_tj);
        mTvZc = (TextView) findViewById(R.id.tv_zc);
        mTvFj = (TextView) findViewById(R.id.tv_fj);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecy = (RecyclerView) findViewById(R.id.recy);
    }
}
