/*
 * Lists the current user's car orders page by page, optionally filtered by a status given through
 * withStatus. onCreateView wires a pull-to-refresh list: refresh resets page to 1, and load-more
 * advances page while it is below pageCount. Both call loadData, which builds the query URL and
 * fetches it asynchronously. The callback parses the JSON reply into the shared orders list that
 * OrderAdapter reads. Without a logged-in uid, no request is sent and a login hint is shown
 * instead.
 */
package com.pelbenix.izijia.iCar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爱车订单列表：当前用户的订单（order_list.php，可按状态）分页显示，未登录时提示登录
 */
public class iCarAllOrderFragment extends Fragment {
    private static final String TAG = "iCarAllOrderFragment";
    private static final String URL = "https://biz.carapp.example/iche/api/order_list.php";

    private PullLoadMoreRecyclerView listView;
    private TextView emptyTv;
    private OrderAdapter adapter;
    /**
     * Raw JSON order objects shared with OrderAdapter; page 1 replaces them and later pages append
     * to them.
     */
    private List<JSONObject> orders = new ArrayList<>();
    /**
     * page is the last page requested, counting from 1. pageCount is the count the server last
     * reported; it starts at 1, so load-more does nothing until the first reply arrives.
     */
    private int page = 1;
    private int pageCount = 1;

    /** A page that lists only the orders of this status (待付款, 待出行, 待点评). */
    public static iCarAllOrderFragment withStatus(String status) {
        iCarAllOrderFragment fragment = new iCarAllOrderFragment();
        Bundle args = new Bundle();
        // The status travels in the arguments bundle, which Android keeps when the fragment is
        // re-created, and loadData reads it back on every request.
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icar_order_fragment_layout, container, false);
        listView = (PullLoadMoreRecyclerView) view.findViewById(R.id.icar_order_list);
        emptyTv = (TextView) view.findViewById(R.id.empty_tv);
        listView.setLinearLayout();
        listView.setFooterViewText("正在加载...");
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with pageCount 3, a load-more at page 3 sends no request for page 4 and
                // only stops the footer spinner.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    listView.setPullLoadMoreCompleted();
                }
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        UserVo vo = Util.getUserInfo();
        // A missing or empty uid counts as logged out. The request is skipped, and the footer is
        // stopped so the list does not keep spinning.
        if (vo.getUid() == null || vo.getUid().isEmpty()) {
            listView.setPullLoadMoreCompleted();
            emptyTv.setText("请先登录");
            emptyTv.setVisibility(View.VISIBLE);
            return;
        }
        String url;
        String status = getArguments() == null ? null : getArguments().getString("status");
        try {
            url = URL + "?uid=" + vo.getUid() + "&token=" + URLEncoder.encode(vo.getAuth(), "utf-8") + "&page=" + page
                    + (status == null ? "" : "&status=" + URLEncoder.encode(status, "utf-8"));
        } catch (Exception e) {
            url = URL + "?uid=" + vo.getUid() + "&page=" + page;
        }
        // The page number is copied now because a refresh or load-more may change page before this
        // reply returns; both callbacks compare against this copy.
        final int requestPage = page;
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The reply can arrive after the fragment has left its activity. There is then no
                // context for the toast, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                listView.setPullLoadMoreCompleted();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject pageInfo = object.optJSONObject("page_info");
                    // Without page_info or page_count, the requested page becomes the last one and
                    // load-more stops. For example, a reply to page 2 with no page_info sets
                    // pageCount to 2.
                    pageCount = pageInfo == null ? requestPage : pageInfo.optInt("page_count", requestPage);
                    // Only page 1 clears the list, so a refresh replaces the orders while later
                    // pages append after them.
                    if (requestPage == 1) {
                        orders.clear();
                    }
                    JSONArray data = object.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        orders.add(data.getJSONObject(i));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess: ", e);
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                // This runs even when parsing failed, so the list and the empty hint match
                // whatever orders are held.
                adapter.notifyDataSetChanged();
                emptyTv.setText("暂无订单");
                emptyTv.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() == null) {
                    return;
                }
                listView.setPullLoadMoreCompleted();
                // A failed load-more rolls page back so the next load-more asks for the same page
                // again. Checking page skips the rollback if a newer request has already moved it;
                // for example, if page 3 fails while page is still 3, page becomes 2.
                if (requestPage > 1 && page == requestPage) {
                    page = requestPage - 1;
                }
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icar_order_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            // optString returns an empty string for an absent key, so missing order fields show as
            // empty text.
            JSONObject order = orders.get(position);
            holder.name.setText(order.optString("goods_name"));
            holder.sn.setText("订单号：" + order.optString("order_sn"));
            holder.time.setText(order.optString("add_time"));
            holder.amount.setText("¥" + order.optString("order_amount"));
            holder.status.setText(order.optString("status"));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        TextView name, sn, time, amount, status;

        OrderHolder(View item) {
            super(item);
            name = (TextView) item.findViewById(R.id.icar_order_name);
            sn = (TextView) item.findViewById(R.id.icar_order_sn);
            time = (TextView) item.findViewById(R.id.icar_order_time);
            amount = (TextView) item.findViewById(R.id.icar_order_amount);
            status = (TextView) item.findViewById(R.id.icar_order_status);
        }
    }
}
