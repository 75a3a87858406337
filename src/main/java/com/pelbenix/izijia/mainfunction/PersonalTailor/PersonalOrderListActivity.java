/*
 * Loads the signed-in user's custom orders from PersonalOrderListUrl and lists each order's name,
 * status and start date with its day count. Loading runs in onResume, so it happens on first
 * display and again after returning from an order's detail screen. mOrders backs both the adapter
 * and the click handler, which opens PersonalOrderDetailActivity with that row's entity.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.froyo.commonjar.utils.SpUtil;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单 — 私人定制：当前用户提交的定制订单（getcustomlist 返回 {"code":0,"data":[订单]}），
 * 点击一行以其 PersonalOrderEntity 打开订单详情；回到本页时重新加载，显示订单的最新状态。
 */
public class PersonalOrderListActivity extends TRSFragmentActivity {
    private Context mContext;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * Replaced only after a response with code 0 whose "data" array parses; a failed load keeps
     * the previous list on screen.
     */
    private final List<PersonalOrderEntity> mOrders = new ArrayList<PersonalOrderEntity>();
    private OrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_order_list);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        ((TextView) findViewById(R.id.person_title_tv)).setText("私人定制订单");
        mListView = (ListView) findViewById(R.id.personal_order_list);
        mEmptyView = (TextView) findViewById(R.id.personal_order_empty);
        mAdapter = new OrderAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PersonalOrderDetailActivity.class);
                // Position indexes mOrders because the adapter shows mOrders in the same order.
                intent.putExtra(PersonalOrderDetailActivity.EXTRA_ENTITY, mOrders.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so no separate first load is needed.
        loadOrders();
    }

    public void GoBackClick(View v) {
        finish();
    }

    private void loadOrders() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // The saved auth token identifies the user and is appended to the request URL.
        String token = new SpUtil(mContext).getStringValue("com.pelbenix.izijia.auth");
        OkHttpManager.get(iDriveConst.PersonalOrderListUrl + Utility.getUTF8XMLString(token), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Both callbacks hide the spinner, so it never stays up after a reply or a
                // failure.
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                try {
                    JSONObject p_msg = new JSONObject(response.toString());
                    // A non-zero code shows the server's message and leaves the list unchanged.
                    if (p_msg.getInt("code") != 0) {
                        Toast.makeText(mContext, p_msg.getString("message"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray data = p_msg.getJSONArray("data");
                    // Cleared only after "data" has been read, so a response without that array
                    // leaves the old rows in place.
                    mOrders.clear();
                    for (int i = 0; i < data.length(); i++) {
                        mOrders.add(new PersonalOrderEntity(data.getJSONObject(i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty hint follows the list size after each successful load.
                    mEmptyView.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    Log.e("yhm", "loadOrders: " + e);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure shows nothing to the user; the old list simply stays.
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        }, "");
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles row views; every field is set again below, so no stale text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_order, parent, false);
            }
            PersonalOrderEntity order = mOrders.get(position);
            ((TextView) convertView.findViewById(R.id.order_name)).setText(order.getName());
            ((TextView) convertView.findViewById(R.id.order_status)).setText(order.getStatus_alias());
            ((TextView) convertView.findViewById(R.id.order_time)).setText(
                    "出发日期 " + order.getStart_time() + "  " + order.getDays() + "天");
            return convertView;
        }
    }
}
