/*
 * Shows a paged list of camps sorted by popularity and opens a camp's detail screen on tap.
 * loadData fetches the page in mPageIndex; onRefresh resets it to 1 and onLoadMore advances it
 * until mPageCount, which each answer's page_info updates. Answers are parsed into Camp objects
 * added to mCamps, the list CampAdapter reads. A failed page request rolls mPageIndex back, so the
 * same page is asked for again next time.
 */
package com.pelbenix.izijia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.CampDetailActivity2;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 营地列表：按热度分页读取营地（stores.php?sort_by=is_click&page=），
 * 返回 {"page_info":{"page_count"},"data":[{"supplier_id","supplier_name","address","logo","shop_price","campbq"}]}。
 * 点击进入营地详情。列表位置变化以 CompsiteReceiver 广播给首页其它列表。
 */
public class CompsiteFragment extends Fragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private static final String TAG = "CompsiteFragment";
    public static String CompsiteReceiver = "CompsiteReceiver";
    private static final String CAMP_LIST_URL = "http://api.camp-stores.example/camp/api/stores.php?sort_by=is_click&page=";

    private PullLoadMoreRecyclerView mListView;
    private View mLoadingView;
    private TextView mNoDataView;
    private final List<Camp> mCamps = new ArrayList<Camp>();
    private CampAdapter mAdapter;
    /**
     * One-based number of the last page requested.
     */
    private int mPageIndex = 1;
    /**
     * Starts at 1, so load more is refused until an answer reports more pages.
     */
    private int mPageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compsite, container, false);
        mLoadingView = view.findViewById(R.id.loading_view);
        mNoDataView = (TextView) view.findViewById(R.id.no_data);
        mListView = (PullLoadMoreRecyclerView) view.findViewById(R.id.compsite_list);
        mListView.setLinearLayout();
        mListView.setFooterViewText("正在加载");
        mAdapter = new CampAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnPullLoadMoreListener(this);
        loadData();
        return view;
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // With page_count 3 and page 3 already loaded, this only shows the toast and ends the
        // footer; no request is sent.
        if (mPageIndex >= mPageCount) {
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
            mListView.setPullLoadMoreCompleted();
            return;
        }
        mPageIndex++;
        loadData();
    }

    private void loadData() {
        // The full-screen spinner appears only for an empty list, so refresh and load more keep
        // the existing rows visible.
        if (mCamps.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Captures the page asked for, because mPageIndex may change (for example by a refresh)
        // before the answer comes back.
        final int page = mPageIndex;
        OkHttpManager.get(CAMP_LIST_URL + page, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                // The answer can arrive after the fragment has left its activity; in that case no
                // view is touched.
                if (getActivity() == null) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mListView.setPullLoadMoreCompleted();
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONObject pageInfo = obj.optJSONObject("page_info");
                    if (pageInfo != null) {
                        // A missing page_count reads as 1; a missing page_info keeps the last
                        // count.
                        mPageCount = pageInfo.optInt("page_count", 1);
                    }
                    // Rows are dropped only after a page-1 answer has parsed as JSON, so a refresh
                    // whose answer fails to parse keeps the old list.
                    if (page == 1) {
                        mCamps.clear();
                    }
                    JSONArray data = obj.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        if (item != null) {
                            mCamps.add(new Camp(item));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "loadData: " + e);
                    // Rolls back only if this page is still the current one. If page 3 fails while
                    // mPageIndex is still 3, it drops to 2 and the next load more asks for 3
                    // again; after a refresh to 1, nothing changes.
                    if (page > 1 && mPageIndex == page) {
                        mPageIndex--;
                    }
                    Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
                mNoDataView.setVisibility(mCamps.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() == null) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mListView.setPullLoadMoreCompleted();
                // A failure keeps any rows already loaded and shows the empty text only when there
                // are none.
                mNoDataView.setVisibility(mCamps.isEmpty() ? View.VISIBLE : View.GONE);
                if (page > 1 && mPageIndex == page) {
                    mPageIndex--;
                }
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }, TAG);
    }

    private static class Camp {
        String id;
        String name;
        String address;
        String logo;
        String price;
        String tag;

        /**
         * optString gives "" for missing keys, so no field is null; onBindViewHolder relies on
         * this when it reads price.
         */
        Camp(JSONObject obj) {
            id = obj.optString("supplier_id");
            name = obj.optString("supplier_name");
            address = obj.optString("address");
            logo = obj.optString("logo");
            price = obj.optString("shop_price");
            tag = obj.optString("campbq");
        }
    }

    /**
     * Inner class so it reads the fragment's mCamps; loadData calls notifyDataSetChanged after
     * changing that list.
     */
    private class CampAdapter extends RecyclerView.Adapter<CampHolder> {
        private final Context mContext;

        CampAdapter(Context context) {
            mContext = context;
        }

        @Override
        public CampHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CampHolder(LayoutInflater.from(mContext).inflate(R.layout.item_compsite, parent, false));
        }

        @Override
        public void onBindViewHolder(CampHolder holder, int position) {
            final Camp camp = mCamps.get(position);
            holder.name.setText(camp.name);
            holder.address.setText(camp.address);
            // A price of "128" shows as "¥128起"; an empty price shows nothing.
            holder.price.setText(camp.price.length() == 0 ? "" : "¥" + camp.price + "起");
            holder.tag.setText(camp.tag);
            ImageLoader.getInstance().displayImage(camp.logo, holder.logo,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img));
            // Set again on every bind, because a recycled holder must open the camp it now shows,
            // not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CampDetailActivity2.class);
                    // Passes the camp's supplier_id under the key "id".
                    intent.putExtra("id", camp.id);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCamps.size();
        }
    }

    private static class CampHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        TextView price;
        TextView tag;

        CampHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.compsite_logo);
            name = (TextView) itemView.findViewById(R.id.compsite_name);
            address = (TextView) itemView.findViewById(R.id.compsite_address);
            price = (TextView) itemView.findViewById(R.id.compsite_price);
            tag = (TextView) itemView.findViewById(R.id.compsite_tag);
        }
    }
}
