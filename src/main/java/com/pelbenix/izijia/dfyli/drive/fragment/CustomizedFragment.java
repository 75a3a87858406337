/*
 * Shows a paged list of the signed-in user's orders, with a status filter, a sort choice and a
 * cancel action on each item. lazyLoad reads the user, creates both presenters and requests the
 * first page. Each response arrives in getOrderItemView: page 1 binds the views, builds a new list
 * and replaces its data, while later pages are appended. The filter and sort dialogs,
 * pull-to-refresh and retry all request again with the shared page, order_status and orderby
 * fields, and load-more continues from them. A confirmed cancel goes through DeleteOrderPresenter,
 * whose result comes back in deleteOrderSuccess.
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

import java.util.ArrayList;

public class CustomizedFragment extends BaseLoadFragment implements OrderItemPresenter.IOrderItemView, DeleteOrderPresenter.IDeleteOrderView {

    /**
     * One-based page sent to the server as a string; the value it holds when a response arrives
     * decides between replacing and appending.
     */
    private  int page = 1;
    /**
     * Stays null until the status dialog sets one of "1" to "5", so the first request is sent with
     * a null status.
     */
    private  String order_status;
    /**
     * Label put back into mTvAll on every page-1 response, because the views are bound again then.
     */
    private String order_status_name ="全部分类";
    /**
     * Stays null until the sort dialog sets it, so earlier requests are sent with a null sort key.
     */
    private  String orderby;
    private String orderby_name = "按时间排序";
    private  SmartRefreshLayout mRefresh;
    private  RecyclerView mRecy;
    private OrderItemAdapter mItemAdapter;
    /**
     * Set in lazyLoad; every request and the cancel call read uid and auth from it.
     */
    UserVo userInfo;
    private OrderItemPresenter mItemPresenter;
    private TextView mTvAll;
    private TextView mTv;
    private DeleteOrderPresenter mDeleteOrderPresenter;


    public static CustomizedFragment newInstance() {
        return new CustomizedFragment();
    }

    /**
     * Asks again for the current page with the current filter and sort; it relies on lazyLoad
     * having already set mItemPresenter and userInfo.
     */
    @Override
    public void setRetryListener() {
        mItemPresenter.getOrderItemData(userInfo.getUid(),
                userInfo.getAuth(), order_status, orderby, page + "");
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
        // Must be set before the request below, which reads uid and auth from it.
        userInfo  = Util.getUserInfo();
         mItemPresenter = new OrderItemPresenter(this);
        mItemPresenter.getOrderItemData(userInfo.getUid(),
                userInfo.getAuth(), order_status, orderby, page + "");
         // Created after the first request, yet in time for any cancel click, since the cancel
         // buttons only exist once a response has built the list.
         mDeleteOrderPresenter = new DeleteOrderPresenter(this);
    }

    @Override
    public void getOrderItemView(OrderItemBean bean) {
        ArrayList<OrderItemBean.DataBean> data = (ArrayList<OrderItemBean.DataBean>) bean.getData();
        if(page == 1){
            statusViewChange(1);
            // Views are looked up here, not in initView, so they are only set once a response has
            // arrived, and anew for each first page; later pages are appended to its list.
            initAllView();
            // Each page-1 response creates a fresh adapter, and the data from this response is
            // then set into it.
            initRecyclerView();
            mTv.setText(orderby_name);
            mTvAll.setText(order_status_name);
            mItemAdapter.setNewData(bean.getData());
        }else {
            mItemAdapter.addData(bean.getData());
        }
        // Both are called whichever gesture started the request, so the active indicator stops
        // either way.
        mRefresh.finishRefresh();
        mRefresh.finishLoadmore();
        // Load-more stays on only while the response reports isPageinfo() as true, so further
        // pages can no longer be requested once it is false.
        mRefresh.setEnableLoadmore(bean.isPageinfo());
    }

    // 初始化recyclerview
    private void initRecyclerView() {
        mRecy.setLayoutManager(new LinearLayoutManager(this.getContext(),LinearLayoutManager.VERTICAL,false));
        mRecy.addItemDecoration(new RecyclerViewDivider(this.getContext(),
                LinearLayoutManager.HORIZONTAL,R.drawable.dfy_divider_recycler));
        mItemAdapter = new OrderItemAdapter(R.layout.dfy_adapter_orderitem);
        // Inflated with no parent; the adapter shows it in place of the rows when the data set is
        // empty.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dfy_su_view_empty, null, false);
        mItemAdapter.setEmptyView(inflate);
        mRecy.setAdapter(mItemAdapter);


        mItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by position when the click happens, and it is final so the
                // confirm callback below can use it.
                final OrderItemBean.DataBean item = (OrderItemBean.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_pay:
                        toastLong("付款");
                        break;
                    case R.id.tv_cancel:
                          // Kept in a field so the cancel listener can dismiss the same dialog.
                          mDilogBuilder = new BaseDilog.Builder(CustomizedFragment.this.getContext());
                          mDilogBuilder.setMsgNotification()
                                .setMsg("确认取消订单")
                                .setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancels the clicked item's order; the server reply
                                        // arrives in deleteOrderSuccess.
                                        mDeleteOrderPresenter.deleteOrder(userInfo.getUid(),userInfo.getAuth(),item.getOrder_id());
                                    }
                                }).setCancelListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      mDilogBuilder.dismiss();
                                  }
                              }).show();
                        break;
                    case R.id.tv_sug:
                        toastLong("评价");
                        break;
                }
            }
        });

        // The refresh listeners are attached only here, once mRefresh has been found and the list
        // is built.
        initRefresh();
    }

    private BaseDilog.Builder mDilogBuilder;


    private void initRefresh() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the response replace the list rather than append to
                // it.
                page = 1;
                mItemPresenter.getOrderItemData(userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");

            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the response has page > 1 and is appended; it
                // asks with the filter and sort of the list it continues.
                page++;
                mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby,  page + "");
            }
        });
    }

    /**
     * Display labels; the dialog callbacks map the chosen text to the codes sent to the server.
     */
    private String[] mStringItems = {"待支付", "已取消", "待出行", "待评价", "已评价"};
    private String[] mTimeItems = {"按下单时间排序", "按出行时间排序"};

    private void NormalListDialogStringArr() {
        final NormalListDialog dialog = new NormalListDialog(getContext(), mStringItems);
        dialog.title("请选择")
                .isTitleShow(false)
                .layoutAnimation(null)
                .showAtLocation(Gravity.TOP,0,0);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is stored as well as shown, so it survives the views being bound again
                // on the next page-1 response.
                mTvAll.setText(mStringItems[position]);
                order_status_name = mStringItems[position];
                // Each label maps to its position plus one; for example, position 2, "待出行", gives
                // "3".
                if ("待支付".equals(mStringItems[position])) {
                    order_status = "1";
                } else if ("已取消".equals(mStringItems[position])) {
                    order_status = "2";
                } else  if ("待出行".equals(mStringItems[position])) {
                    order_status = "3";
                } else  if ("待评价".equals(mStringItems[position])) {
                    order_status = "4";
                }
                else if ("已评价".equals(mStringItems[position])) {
                    order_status = "5";
                }
                // Starting again at page 1 replaces the list with the filtered result, and the
                // current orderby is kept.
                page = 1;
                mItemPresenter.getOrderItemData(userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });
    }

    private void timeList(){
        final NormalListDialog dialog = new NormalListDialog(getContext(), mTimeItems);
        dialog.title("请选择")
                .isTitleShow(false)
                .layoutAnimation(null)
                .showAtLocation(Gravity.TOP,0,0);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTv.setText(mTimeItems[position]);
                orderby_name = mTimeItems[position];
                // Position 0 sends "add_time" and position 1 sends "cfrq".
                if ("按下单时间排序".equals(mTimeItems[position])) {
                    orderby = "add_time";
                } else if ("按出行时间排序".equals(mTimeItems[position])) {
                      orderby = "cfrq";
                }
                // The same reset as for the filter: the sorted result replaces the list, and
                // order_status is kept.
                page = 1;
                mItemPresenter.getOrderItemData(userInfo.getUid(),
                        userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });
    }

    private void initAllView() {
        // Found again on every page-1 response, because this method runs from getOrderItemView.
        mTvAll =   (TextView) findViewById(R.id.tv_all);
        mTv =   (TextView) findViewById(R.id.tv_);
        mRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecy = (RecyclerView) findViewById(R.id.recy);

        // Setting the listener again on each page-1 response replaces the one set before.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalListDialogStringArr();
            }
        });

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeList();
            }
        });

    }

    @Override
    public void deleteOrderSuccess(BaseBean submitOrderBean) {
        // A result of 0 counts as success, and the hosting activity is then finished; any other
        // value only shows a failure toast.
        if (submitOrderBean.getResult() == 0) {
            toastLong("订单取消成功!");
            getActivity().finish();
        } else {
            toastLong("订单取消失败!");
        }
    }
}
