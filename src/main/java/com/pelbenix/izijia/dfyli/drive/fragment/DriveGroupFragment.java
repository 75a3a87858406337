/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list that can be filtered by
 * status and sorted by time. lazyLoad reads the user and builds three presenters. The order-list
 * answers come back through getOrderItemView: on page 1 it looks up the views, builds the adapter
 * and refresh listeners, and fills the list; on later pages it appends. Every reload trigger
 * (retry, resume, pull-down, a filter or sort choice, a successful cancel) resets the shared page
 * counter to 1 before asking, while load-more raises it. Row buttons start payment through
 * getOrderPayView, cancel after a confirmation, or open the review screen; tapping a row opens the
 * order detail.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.content.Intent;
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
import com.pelbenix.izijia.dfyli.drive.activity.goods.OrderDetailActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.PayActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.TelYanZhenActivity;
import com.pelbenix.izijia.dfyli.drive.activity.sushop.PingJiaWriteActivity;
import com.pelbenix.izijia.dfyli.drive.adapter.OrderItemAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseLoadFragment;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderPayBean;
import com.pelbenix.izijia.dfyli.drive.presenter.order.DeleteOrderPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.order.OrderItemPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.order.OrderPayPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.BaseDilog;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.pelbenix.izijia.vo.UserVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class DriveGroupFragment extends BaseLoadFragment implements OrderItemPresenter.IOrderItemView, DeleteOrderPresenter.IDeleteOrderView, OrderPayPresenter.IOrderDetailView {
    private OrderItemPresenter mItemPresenter;
    private DeleteOrderPresenter mDeleteOrderPresenter;
    private RecyclerView mRecy;
    private OrderItemAdapter mItemAdapter;
    private SmartRefreshLayout mRefresh;
    private OrderPayPresenter mOrderPayPresenter;
    private BaseDilog.Builder mDilogBuilder;
    //数据源
    UserVo userInfo;
    /**
     * Shared page counter. Each request sends it as a string, and getOrderItemView reads it to
     * choose between rebuilding and appending, so it must be set before the request goes out.
     */
    private int page = 1;
    /**
     * Status code and sort key sent with every list request. Both stay null until a choice is made
     * in the dialogs, and are sent as null until then.
     */
    private String order_status;
    private String orderby;
    private TextView mTvAll, mTv;
    /**
     * Labels are kept here so the page-1 rebuild can write the chosen filter and sort back to the
     * header views.
     */
    private String order_status_name = "全部分类";
    private String orderby_name = "按时间排序";

    /**
     * The position in this array decides the status code: entries 0 to 4 map to "1" to "5" in the
     * dialog handler.
     */
    private String[] mStringItems = new String[]{"待支付", "已取消", "待出行", "待评价", "已评价"};
    private String[] mTimeItems = new String[]{"按下单时间排序", "按出行时间排序"};

    public static DriveGroupFragment newInstance() {
        return new DriveGroupFragment();
    }

    @Override
    public void setRetryListener() {
        // Retry asks for page 1 again, so its answer sets the list up anew.
        page = 1;
        mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, "1");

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

        // Must run before any other request, since every request reads uid and auth from the
        // userInfo set here.
        userInfo = Util.getUserInfo();
        mItemPresenter = new OrderItemPresenter(this);
        mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
        mDeleteOrderPresenter = new DeleteOrderPresenter(this);
        mOrderPayPresenter = new OrderPayPresenter(this);
    }

    @Override
    public void getOrderItemView(OrderItemBean orderItemBean) {
        // The list is taken from getData and cast to ArrayList, but the adapter calls below are
        // passed getData directly.
        ArrayList<OrderItemBean.DataBean> data = (ArrayList<OrderItemBean.DataBean>) orderItemBean.getData();
 // Page 1 sets the views and the list up anew (so the stored labels are written back to the
 // header) and fills it; later pages are appended.
 if (page==1) {
     statusViewChange(1);
     initAllView();
     initRecyclerView();
     mTv.setText(orderby_name);
     mTvAll.setText(order_status_name);
     mItemAdapter.setNewData(orderItemBean.getData());
 }else {
     mItemAdapter.addData(orderItemBean.getData());
 }

     // Both finish calls run on every answer, so whichever spinner is showing stops. Load-more
     // stays enabled only while isPageinfo is true, so an answer without it turns load-more off.
     mRefresh.finishRefresh();
     mRefresh.finishLoadmore();
     mRefresh.setEnableLoadmore(orderItemBean.isPageinfo());


    }


    /**
     * Runs on each page-1 answer. It builds a fresh adapter with the empty view and the row and
     * child click handlers, then attaches the refresh listeners.
     */
    private void initRecyclerView() {
        mRecy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mRecy.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, R.drawable.dfy_divider_recycler));
        mItemAdapter = new OrderItemAdapter(R.layout.dfy_adapter_orderitem);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dfy_su_view_empty, null, false);

        mItemAdapter.setEmptyView(inflate);
        mRecy.setAdapter(mItemAdapter);
        mItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's bean is final so the dialog's OK listener can still read its
                // order id later.
                final OrderItemBean.DataBean item = (OrderItemBean.DataBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.tv_pay:
                        //支付获取订单号
                        mOrderPayPresenter.getOrderItemData(userInfo.getUid(),userInfo.getAuth(),item.getOrder_id());
                        break;
                    case R.id.tv_cancel:
                        // A new builder is made on each tap and stored in the field, so the two
                        // button listeners dismiss the dialog that is showing now. The cancel
                        // request is sent only on OK.
                        mDilogBuilder = new BaseDilog.Builder(getContext());
                        mDilogBuilder.setMsgNotification().setMsg("确认取消订单").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDeleteOrderPresenter.deleteOrder(userInfo.getUid(),userInfo.getAuth(),item.getOrder_id());
                                mDilogBuilder.dismiss();
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDilogBuilder.dismiss();
                            }
                        }).show();
                        break;
                    case R.id.tv_sug:
                        //跳转写入评价页面
                        Intent intent = new Intent(getContext(),PingJiaWriteActivity.class);
                        intent.putExtra("order",item);
                        startActivity(intent);
                        break;
                }
            }
        });
        mItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItemBean.DataBean item = (OrderItemBean.DataBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("order",item.getOrder_id());
                startActivity(intent);
            }
        });

        // The refresh listeners are attached only here, so pull-down and load-more do nothing
        // until the first page-1 answer has arrived.
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run before lazyLoad has created the presenter, and the check skips the
        // reload then. When it does run, it requests page 1, whose answer replaces the list.
        if (mItemPresenter!=null) {
            page = 1;
            mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, 1+"");
        }
    }

    private void initRefresh() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down starts again at page 1, so the answer replaces the list.
                page = 1;
                mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
            }
        });
        mRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more raises page before asking. For example, from page 2 the request asks
                // for "3", and its answer is appended.
                page++;
                mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");

            }
        });
    }

    private void initAllView() {
        // Looks up the header labels, the refresh layout and the list. mRefresh and mRecy are used
        // only after this has run on a page-1 answer.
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
    //显示dilog
    private void NormalListDialogStringArr() {
        // Shows the status list at the top of the screen. Picking an entry sets the header label,
        // the stored name and the status code, then reloads from page 1.
        NormalListDialog dialog = new NormalListDialog(getContext(), mStringItems);
        dialog.title("请选择")
                .isTitleShow(false)
                .layoutAnimation(null)
                .showAtLocation(Gravity.TOP, 0, 0);
        //设置监听
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvAll.setText(mStringItems[position]);
                order_status_name = mStringItems[position];
                // Matched by text. For example, picking 待评价 at index 3 sets order_status to "4".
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
                // Resetting page makes the answer rebuild the list under the new filter instead of
                // appending to the old one.
                page =1;
                mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });

    }

    private void timeList() {
        NormalListDialog dialog = new NormalListDialog(getContext(), mTimeItems);
        dialog.title("请选择")
                .isTitleShow(false)
                .layoutAnimation(null)
                .showAtLocation(Gravity.TOP, 0, 0);
        //设置监听
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 picks sort key add_time and index 1 picks cfrq. The label is then stored
                // for the page-1 rebuild, and the list reloads from page 1.
                if ("按下单时间排序".equals(mTimeItems[position])) {
                    orderby = "add_time";
                }else if ("按出行时间排序".equals(mTimeItems[position])){
                    orderby = "cfrq";
                }
                mTv.setText(mTimeItems[position]);
                orderby_name = mTimeItems[position];
                page = 1;
                mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, page + "");
                dialog.dismiss();
            }
        });

    }

    @Override
    public void deleteOrderSuccess(BaseBean submitOrderBean) {
        // Result 0 means the order was cancelled. The list is then reloaded from page 1 so the
        // order shows its new state. Any other result only shows a failure toast.
        if (submitOrderBean.getResult()==0){
            toastLong("订单取消成功!");
            page = 1;
            mItemPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_status, orderby, "1");
        }else {
            toastLong("订单取消失败!");
        }
    }

    @Override
    public void getOrderPayView(OrderPayBean orderPayBean) {
        // Only result 0 continues. is_validated 1 opens PayActivity with the data bean under
        // "oreder_item", 0 asks the user to verify, and any other value does nothing.
        if (orderPayBean.getResult()==0){
            if (orderPayBean.getData().getIs_validated()==1){
                //支付跳转
                Intent intent = new Intent(getContext(),PayActivity.class);
                OrderPayBean.DataBean data = orderPayBean.getData();
                intent.putExtra("oreder_item",data);
                startActivity(intent);
            }else if (orderPayBean.getData().getIs_validated()==0){

                MaterialDialogDefault();
            }
        }else {
            toastLong("获取支付信息失败!");
        }
    }


    /**
     * The first button (取消) only closes the dialog. The second (确定) opens TelYanZhenActivity and
     * then closes it.
     */
    private void MaterialDialogDefault() {

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.content("用户未认证，否去认证!")
                .isTitleShow(false)
                .btnText("取消", "确定")
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        startActivity(new Intent(getActivity(), TelYanZhenActivity.class));
                        dialog.dismiss();
                    }
                }
        );

    }
}
