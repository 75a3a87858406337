/*
 * Lists the user's orders in a paged, pull-to-refresh list, with one dialog choosing a status
 * filter and another choosing a sort order. lazyLoad reads the user info, creates both presenters
 * and asks for page 1. The order presenter answers through getOrderItemView, which on page 1
 * builds the views, adapter and refresh listeners and replaces the list, and on later pages
 * appends to it. Every request sends the user's uid and auth along with the shared order_status,
 * orderby and page fields, which the refresh, load-more and dialog handlers update before asking
 * again. Cancelling an order goes through a confirm dialog and the delete presenter, whose answer
 * arrives in deleteOrderSuccess.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.adapter.OrderItemAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseLoadFragment;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.dfyli.drive.presenter.order.DeleteOrderPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.order.OrderItemPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.BaseDilog;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CampFragment extends BaseLoadFragment implements
        OrderItemPresenter.IOrderItemView, DeleteOrderPresenter.IDeleteOrderView {

    /**
     * Set in lazyLoad; every request and the cancel action read its uid and auth, so none of them
     * may run before lazyLoad.
     */
    UserVo userInfo;
    private RecyclerView mRecy;
    private OrderItemAdapter mItemAdapter;
    private OrderItemPresenter mItemPresenter;
    /**
     * Both stay null until the user picks from a dialog. Every request sends them, so a later page
     * continues the list of the first.
     */
    private String order_status;
    private String orderby;
    private SmartRefreshLayout mRefresh;
    /**
     * One-based page number; each request asks for this page.
     */
    private int page = 1;
    private TextView mTvAll;
    private TextView mTv;

    /**
     * Labels shown on the two selector views, written back to them each time a page-1 response
     * rebuilds the views.
     */
    private String order_status_name = "全部分类";
    private String orderby_name = "按时间排序";
    /**
     * Status choices; the dialog handler maps them by text to codes 1 to 5, in this order.
     */
    private String[] mStringItems = {"待支付", "已取消", "待出行", "待评价", "已评价"};
    /**
     * Sort choices; the dialog handler maps them by text to the add_time and cfrq sort keys.
     */
    private String[] mTimeItems = {"按下单时间排序", "按出行时间排序"};
    private BaseDilog.Builder mDilogBuilder;
    private DeleteOrderPresenter mDeleteOrderPresenter;

    public static CampFragment newInstance() {
        return new CampFragment();
    }

    @Override
    public void setRetryListener() {
        // Retry repeats the request with the current filter, sort and page number.
        mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
    }

    @Override
    public int setInflaterView() {
        return R.layout.dfy_fragment_order_item;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void lazyLoad() {
        // Both presenters are created here, so the retry, refresh and dialog handlers all depend
        // on lazyLoad having run first.
        userInfo = Util.getUserInfo();
        mItemPresenter = new OrderItemPresenter(this);
        mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
        mDeleteOrderPresenter = new DeleteOrderPresenter(this);
    }

    @Override
    public void getOrderItemView(OrderItemBean bean) {
        List<OrderItemBean.DataBean> data = bean.getData();
        // Page 1 switches to the content state, looks the views up anew and replaces the list;
        // later pages append to it.
        if (page == 1) {
            statusViewChange(1);
            initAllView();
            // Runs on every page-1 response, including pull-to-refresh and filter or sort changes,
            // and creates a new adapter each time.
            initRecyclerView();
            mTv.setText(orderby_name);
            mTvAll.setText(order_status_name);
            mItemAdapter.setNewData(bean.getData());
        } else {
            mItemAdapter.addData(bean.getData());
        }
        // Both finish calls run whichever gesture started the request, so the indicator for either
        // one stops.
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
        // Load-more stays enabled only while the response's isPageinfo is true, so paging stops
        // once it reports false.
        mRefresh.setEnableLoadmore(bean.isPageinfo());

    }

    /**
     * Needs mRecy and mRefresh, so initAllView must run before it; it also attaches the refresh
     * listeners through initRefresh.
     */
    private void initRecyclerView() {
        mRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecy.addItemDecoration(new RecyclerViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, R.drawable.dfy_divider_recycler));
        mItemAdapter = new OrderItemAdapter(R.layout.dfy_adapter_orderitem);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dfy_su_view_empty, null, false);
        mItemAdapter.setEmptyView(inflate);
        mRecy.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Declared final so the confirm listener below can read the tapped order.
                final OrderItemBean.DataBean item = (OrderItemBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    // The pay and review buttons only show a toast.
                    case R.id.tv_pay:
                        toastLong("付款");
                        break;
                    case R.id.tv_sug:
                        toastLong("评价");
                        break;
                    case R.id.tv_cancel:
                        // Kept in a field so the cancel listener can dismiss this same dialog.
                        mDilogBuilder = new BaseDilog.Builder(getContext());
                        mDilogBuilder.setMsgNotification().setMsg("确认取消订单").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The OK listener does not dismiss the dialog itself; the server's
                                // answer arrives in deleteOrderSuccess.
                                mDeleteOrderPresenter.deleteOrder(userInfo.getUid(), userInfo.getAuth(), item.getOrder_id());
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDilogBuilder.dismiss();
                            }
                        }).show();
                        break;
                }
            }
        });
        initRefresh();
    }

    private void initRefresh() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Returning to page 1 makes getOrderItemView replace the list instead of appending
                // to it.
                page = 1;
                mItemPresenter.getOrderItemData(
                        userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before the request, so the server returns the next page of the
                // current filter and sort.
                page++;
                mItemPresenter.getOrderItemData(
                        userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
            }
        });
    }

    private void initAllView() {
        mTvAll = (TextView) findViewById(R.id.tv_all);
        mTv = (TextView) findViewById(R.id.tv_);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecy = (RecyclerView) findViewById(R.id.recy);
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NormalListDialogStringArr();
            }
        });
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeList();
            }
        });

    }

    private void NormalListDialogStringArr() {
        final NormalListDialog dialog = new NormalListDialog(getContext(), mStringItems);
        dialog.title("请选择").isTitleShow(false).layoutAnimation(null).showAtLocation(Gravity.TOP, 0, 0);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvAll.setText(mStringItems[position]);
                order_status_name = mStringItems[position];
                // Codes follow the order of mStringItems; for example, tapping position 2 (待出行)
                // sets order_status to "3", and orderby keeps its last value.
                if ("待支付".equals(mStringItems[position])) {
                    order_status = "1";
                } else if ("已取消".equals(mStringItems[position])) {
                    order_status = "2";
                } else if ("待出行".equals(mStringItems[position])) {
                    order_status = "3";
                } else if ("待评价".equals(mStringItems[position])) {
                    order_status = "4";
                } else if ("已评价".equals(mStringItems[position])) {
                    order_status = "5";
                }
                // A filter change restarts at page 1 with the current sort.
                page = 1;
                mItemPresenter.getOrderItemData(
                        userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });
    }


    private void timeList() {
        final NormalListDialog dialog = new NormalListDialog(getContext(), mTimeItems);
        dialog.title("请选择").isTitleShow(false).layoutAnimation(null).showAtLocation(Gravity.TOP, 0, 0);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTv.setText(mTimeItems[position]);
                // For example, position 1 sorts by cfrq; order_status keeps its last value, so
                // filter and sort combine.
                if ("按下单时间排序".equals(mTimeItems[position])) {
                    orderby = "add_time";
                } else if ("按出行时间排序".equals(mTimeItems[position])) {
                    orderby = "cfrq";
                }
                orderby_name = mTimeItems[position];
                // Resetting to page 1 makes the response replace the list.
                page = 1;
                mItemPresenter.getOrderItemData(
                        userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });
    }


    @Override
    public void deleteOrderSuccess(BaseBean submitOrderBean) {
        // A result of 0 counts as success: the toast shows and the hosting activity closes instead
        // of reloading the list. Any other value only shows a failure toast.
        if (submitOrderBean.getResult() == 0) {
            toastLong("订单取消成功!");
            getActivity().finish();
        } else {
            toastLong("订单取消失败!");
        }
    }
}
