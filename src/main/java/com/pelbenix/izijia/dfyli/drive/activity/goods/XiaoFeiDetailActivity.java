/*
 * Shows the user's balance history as a paged list under three running totals. initData asks
 * CrashItemPresenter for page 1. Pull-to-refresh resets page to 1 and load-more raises it, and
 * both call the same request; successView replaces the list for page 1 or appends to it for later
 * pages. page is the shared cursor: both failure paths step it back so the failed page is asked
 * for again, and load-more stays on only while the response's isPageinfo() is true. Tapping a row
 * opens ZhangDanDetailActivity with that row.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.adapter.ChuZhiAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashItemBean;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.CrashItemPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 账单明细（account_list.php）：累计储值、返现、消费和分页的余额变动记录，点一条进入账单详情
 */
public class XiaoFeiDetailActivity extends BaseDemoActivity implements CrashItemPresenter.ICrashItemView {

    private ToolTitle mToolbar;
    private TextView mTvRecharge;
    private TextView mTvReturn;
    private TextView mTvConsume;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecy;
    private ChuZhiAdapter mChuZhiAdapter;
    private CrashItemPresenter mItemPresenter;
    private UserVo userInfo;
    /**
     * The page last requested, starting at 1; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_xiaofeidetail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
        mTvReturn = (TextView) findViewById(R.id.tv_return);
        mTvConsume = (TextView) findViewById(R.id.tv_consume);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecy = (RecyclerView) findViewById(R.id.recy);
        mToolbar.setToolTitle("账单明细")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);

        mRecy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecy.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.dfy_divider_recycler));
        // The adapter starts with no data; the first response fills it through setNewData.
        mChuZhiAdapter = new ChuZhiAdapter(R.layout.dfy_adapter_xiaofei, null);
        mRecy.setAdapter(mChuZhiAdapter);
        // The empty layout is attached to the RecyclerView's parent and shows while the list has
        // no rows.
        mChuZhiAdapter.setEmptyView(R.layout.dfy_su_view_empty, (ViewGroup) mRecy.getParent());
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mItemPresenter = new CrashItemPresenter(this);
        // The first page loads on open without a loading dialog; the refresh layout's own
        // indicators cover later loads.
        mItemPresenter.getData(userInfo.getUid(), userInfo.getAuth(), page + "");
    }

    @Override
    public void setListener() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page to 1 makes successView replace the list rather than append to it.
                page = 1;
                mItemPresenter.getData(userInfo.getUid(), userInfo.getAuth(), page + "");
            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request so that successView sees page > 1 and appends;
                // for example, from page 2 this requests "3".
                page++;
                mItemPresenter.getData(userInfo.getUid(), userInfo.getAuth(), page + "");
            }
        });
        mChuZhiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CrashItemBean.ListBean item = (CrashItemBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, ZhangDanDetailActivity.class);
                // The row object itself goes into the intent under "order", where
                // ZhangDanDetailActivity reads it.
                intent.putExtra("order", item);
                startActivity(intent);
            }
        });
    }

    @Override
    public void successView(CrashItemBean entity) {
        // Both are finished because the response may answer either a refresh or a load-more.
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
        // A nonzero result or missing data counts as failure, and page goes back one step but
        // never below 1; so after a failed page 3, the next load-more asks for page 3 again.
        if (entity.getResult() != 0 || entity.getData() == null) {
            toastLong(TextUtils.isEmpty(entity.getMsg()) ? "获取账单失败!" : entity.getMsg());
            if (page > 1) {
                page--;
            }
            return;
        }
        CrashItemBean.DataBean data = entity.getData();
        // Every successful page refreshes the totals, and a missing value shows as ￥0.
        mTvRecharge.setText("累计储值：￥" + nonNull(data.getRecharge()));
        mTvReturn.setText("累计返现：￥" + nonNull(data.getReturn_amount()));
        mTvConsume.setText("累计消费：￥" + nonNull(data.getConsume()));
        // A missing list is treated as empty, so setNewData clears the old rows and addData adds
        // nothing.
        ArrayList<CrashItemBean.ListBean> list = data.getList() == null
                ? new ArrayList<CrashItemBean.ListBean>() : data.getList();
        if (page == 1) {
            mChuZhiAdapter.setNewData(list);
        } else {
            mChuZhiAdapter.addData(list);
        }
        // isPageinfo() decides whether more pages remain; false turns load-more off.
        mRefresh.setEnableLoadmore(entity.isPageinfo());
    }

    @Override
    public void loadFail() {
        super.loadFail();
        // This is the same rollback as for a failed result, so a network failure on load-more
        // leaves page at the last page that loaded.
        if (page > 1) {
            page--;
        }
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
    }

    /**
     * Empty or null becomes "0".
     */
    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }
}
