/*
 * Keeps the keyword, the current page and the page count as fields. search() checks new text,
 * resets these fields and the list, then calls loadData; scrolling to the bottom calls loadData
 * again with the next page while page is below pageCount. Each reply appends its items to the
 * shared list that the adapter reads and updates pageCount. The finished callback hides the
 * loading view and shows the empty text when the list is empty.
 */
package com.pelbenix.izijia.dfy.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.adapter.IdriveAdapter2;
import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.entity.Idrive;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.pelbenix.izijia.dfy.view.TopView;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 自驾团搜索：按关键词分页取 /tour/api/search.php，结果点击进入详情
 */
public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.search_txt)
    private TextView search_txt;
    @ViewInject(R.id.selfdrivehot_list_view)
    private PullLoadMoreRecyclerView mListView;
    @ViewInject(R.id.empty_tv)
    private TextView empty_tv;
    @ViewInject(R.id.loading_view)
    private View loading_view;

    /**
     * This list is shared with the adapter, which reads it directly. Results are appended here,
     * and notify is called after each change.
     */
    private List<Idrive> mlist = new ArrayList<>();
    private IdriveAdapter2 mAdapter;
    private String keywords = "";
    /**
     * page and pageCount start out equal, so load-more does nothing until a reply reports more
     * pages.
     */
    private int page = 1;
    private int pageCount = 1;

    @Override
    protected int getRid() {
        return R.layout.dfy_activity_search;
    }

    @Override
    protected void initTopView(TopView topView) {
        super.initTopView(topView);
        topView.setText("搜索自驾团");
    }

    @Override
    protected void initView() {
        super.initView();
        mListView.setFooterViewText("正在加载...");
        mListView.setLinearLayout();
        // Pull-to-refresh is disabled; the onRefresh handler reruns the current keyword from page
        // 1.
        mListView.setPullRefreshEnable(false);
        mAdapter = new IdriveAdapter2(this, mlist);
        mListView.setAdapter(mAdapter);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                search(keywords);
            }

            @Override
            public void onLoadMore() {
                // For example, at page 2 of a pageCount of 3, page 3 is loaded. At page 3 the
                // footer is closed and a toast says everything is loaded.
                if (page < pageCount) {
                    page++;
                    loadData();
                } else {
                    mListView.setPullLoadMoreCompleted();
                    CustomToast.showToast("数据已加载完");
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. Only
                // ACTION_DOWN counts, so a single press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_search.getText().toString().trim());
            }
        });
        // A keyword passed in the "search" extra starts a search right away.
        String text = getIntent().getStringExtra("search");
        if (!TextUtils.isEmpty(text)) {
            et_search.setText(text);
            search(text);
        }
    }

    private void search(String text) {
        // Empty or blank input leaves the current results untouched.
        if (TextUtils.isEmpty(text)) {
            CustomToast.showToast("请输入搜索条件");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
        // Paging is reset and old results are cleared, so an earlier keyword's results are removed
        // before page 1 is fetched.
        keywords = text;
        page = 1;
        pageCount = 1;
        mlist.clear();
        // The adapter is notified at once so the cleared list is drawn while the request runs.
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        loading_view.setVisibility(View.VISIBLE);
        String url;
        try {
            // The keyword is URL-encoded as UTF-8 and appended directly after SearchZJTUrl,
            // followed by the page. For example, keyword "Hainan" on page 2 ends in
            // "Hainan&page=2".
            url = iDriveConst.SearchZJTUrl + URLEncoder.encode(keywords, "UTF-8") + "&page=" + page;
        } catch (Exception e) {
            // If encoding throws, the raw keyword is used instead.
            url = iDriveConst.SearchZJTUrl + keywords + "&page=" + page;
        }
        NetUtil.get(url, null, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                // Items from the "data" array are appended; a null list adds nothing.
                List<Idrive> list = JsonUtil.json2List(result, Idrive.class, "data");
                if (list != null) {
                    mlist.addAll(list);
                }
                try {
                    // pageCount comes from page_info.page_count. If that is missing, it is set to
                    // the current page so that load-more stops.
                    pageCount = new JSONObject(result).getJSONObject("page_info").getInt("page_count");
                } catch (Exception e) {
                    pageCount = page;
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("数据加载失败");
                // When a load-more fails, page is stepped back so the next scroll retries the same
                // page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinished() {
                loading_view.setVisibility(View.GONE);
                // This runs after both success and error. It closes the footer and shows or hides
                // the empty text based on the final list size.
                mListView.setPullLoadMoreCompleted();
                empty_tv.setVisibility(mlist.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
