/*
 * Lists camp search results page by page and grows the list as the user scrolls. setFilter,
 * setFilter1, setFilterNearUser and setFilter2 update sortParams or filterParams and go through
 * reload(). search() also goes through reload() unless a reset listener is set. reload() resets
 * paging and clears the list, and then loadData() fetches page 1. Reaching the bottom raises page
 * and calls loadData() again while page < pageCount. loadData() builds the query with getUrl(),
 * drops replies for a page that is no longer current and appends parsed rows to the list the
 * adapter shows. Loads requested before the view exists are held in pending and run from
 * onCreateView.
 */
package com.pelbenix.izijia.yd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yd.adapter.StoresAdapter2;
import com.pelbenix.izijia.yd.entity.Stores;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 营地搜索结果：按关键词、排序（点击量/价格/距离）与筛选项分页取 stores.php，
 * 滑到底部加载下一页，点击进入营地详情
 */
public class FilterFragment extends Fragment {
    private static final String TAG = "FilterFragment";
    private static final String URL = "http://api.camp-stores.example/camp/api/stores.php";

    /**
     * 新搜索时由宿主把筛选条恢复到第一项
     */
    public interface A {
        void a();
    }

    /**
     * Category from the arguments; 0 leaves the id parameter out of the URL.
     */
    private int id;
    /**
     * When set, search() calls it instead of reloading, so the fetch for a new keyword depends on
     * what the host does in a().
     */
    private A resetListener;
    private String keywords = "";
    /**
     * 排序参数（sort_by / sort_order 或 x / y / sort_order）
     */
    private Map<String, String> sortParams = new LinkedHashMap<>();
    /**
     * 筛选参数（info0 至 info4）
     */
    private Map<String, String> filterParams = new LinkedHashMap<>();
    private int page = 1;
    /**
     * Taken from page_info.page_count in each reply; once page is no longer below it, scrolling
     * loads nothing more.
     */
    private int pageCount = 1;
    /**
     * True while a request is out, so the scroll listener does not start a second request for the
     * same bottom.
     */
    private boolean loading = false;
    /**
     * 视图建好前收到的搜索，建好后再加载
     */
    private boolean pending = false;

    private ListView listView;
    private TextView emptyView;
    private View loadingView;
    private List<Stores.Data> list = new ArrayList<>();
    private StoresAdapter2 adapter;

    /**
     * @param id 分类：0 全部，9 营地，8 驿站
     */
    public static FilterFragment getInstance(int id) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yd_fragment_filter, container, false);
        listView = (ListView) view.findViewById(R.id.filter_list);
        emptyView = (TextView) view.findViewById(R.id.empty_tv);
        loadingView = view.findViewById(R.id.loading_view);
        adapter = new StoresAdapter2(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
                Intent intent = new Intent(getActivity(), CampDetailActivity.class);
                intent.putExtra("id", list.get(position).supplier_id + "");
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last item: rows 10-19 visible out of 20
                // items gives 10 + 10 >= 20. totalItemCount > 0 keeps an empty list from
                // triggering a load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !loading && page < pageCount) {
                    // page is raised before the call so that getUrl() asks for the next page;
                    // onFailure lowers it again.
                    page++;
                    loadData();
                }
            }
        });
        // Runs a load that was requested while the view did not exist yet.
        if (pending) {
            loadData();
        }
        return view;
    }

    public void setA(A resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * 按关键词重新搜索，清除排序与筛选
     */
    public void search(String keywords) {
        this.keywords = keywords == null ? "" : keywords;
        // Old sort and filter values are dropped, so a new keyword starts unsorted and unfiltered.
        sortParams.clear();
        filterParams.clear();
        if (resetListener != null) {
            resetListener.a();
        } else {
            reload();
        }
    }

    /**
     * 按字段排序，例如 sort_by=is_click
     */
    public void setFilter(String key, String value, boolean asc) {
        sortParams.clear();
        sortParams.put(key, value);
        sortParams.put("sort_order", asc ? "ASC" : "DESC");
        reload();
    }

    /**
     * 按离坐标的距离排序
     */
    public void setFilter1(String lng, String lat, boolean asc) {
        sortParams.clear();
        // x carries the latitude and y the longitude, as passed in.
        sortParams.put("x", lat);
        sortParams.put("y", lng);
        sortParams.put("sort_order", asc ? "ASC" : "DESC");
        reload();
    }

    /**
     * 按离用户最近一次定位的距离排序；还没有定位时按固定坐标
     */
    public void setFilterNearUser(boolean asc) {
        AMapLocation here = iDriveApplication.app().getLocation();
        // Without a known location the fixed coordinates are used, so distance ordering still has
        // a reference point.
        setFilter1(here != null ? String.valueOf(here.getLongitude()) : "116.383285",
                here != null ? String.valueOf(here.getLatitude()) : "39.998876", asc);
    }

    /**
     * 筛选项（info0 至 info4），空值不发送
     */
    public void setFilter2(Map<String, Object> info) {
        filterParams.clear();
        if (info != null) {
            for (Map.Entry<String, Object> e : info.entrySet()) {
                // Null values and values with empty text are left out, so an unset group sends no
                // parameter: {info0:"3", info1:""} sends only info0=3.
                if (e.getValue() != null && !e.getValue().toString().isEmpty()) {
                    filterParams.put(e.getKey(), e.getValue().toString());
                }
            }
        }
        reload();
    }

    /**
     * Starts over from page 1. pageCount is reset so the scroll listener cannot ask for more until
     * the first reply sets it, and the adapter is notified at once so old rows disappear before
     * the reply arrives.
     */
    private void reload() {
        page = 1;
        pageCount = 1;
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData();
    }

    private String getUrl() {
        // Example result: ...?page=2&keywords=tent&id=9&sort_by=is_click&sort_order=DESC&info0=3.
        // Only keywords is URL-encoded; sort and filter values are appended as they are.
        StringBuilder sb = new StringBuilder(URL).append("?page=").append(page);
        try {
            sb.append("&keywords=").append(URLEncoder.encode(keywords, "UTF-8"));
        } catch (Exception e) {
            sb.append("&keywords=").append(keywords);
        }
        if (id != 0) {
            sb.append("&id=").append(id);
        }
        // LinkedHashMap keeps insertion order, so the parameters always appear in the order they
        // were put.
        for (Map.Entry<String, String> e : sortParams.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        for (Map.Entry<String, String> e : filterParams.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private void loadData() {
        // With no activity or no list view yet, the request is only remembered, and onCreateView
        // picks it up.
        if (getActivity() == null || listView == null) {
            pending = true;
            return;
        }
        pending = false;
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Records which page this request is for, so a reply that arrives after reload() or a
        // later scroll can be recognised as stale.
        final int requestPage = page;
        String url = getUrl();
        Log.e(TAG, "loadData: " + url);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loading = false;
                // loading is cleared even for a stale reply, but its rows are discarded. For
                // example, a page 3 reply that arrives after reload() has set page back to 1 adds
                // nothing.
                if (getActivity() == null || requestPage != page) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject pageInfo = object.optJSONObject("page_info");
                    // Without page_info the current page is taken as the last one, which stops
                    // further loads on scroll.
                    pageCount = pageInfo == null ? page : pageInfo.optInt("page_count", page);
                    List<Stores.Data> data = JsonUtil.json2List(response.toString(), Stores.Data.class, "data");
                    if (data != null) {
                        list.addAll(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the empty view reflects whatever the list
                // holds.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
                // Undoes the page++ from the scroll listener, so reaching the bottom again retries
                // the same page; page 1 is never lowered.
                if (requestPage == page && page > 1) {
                    page--;
                }
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, "");
    }
}
