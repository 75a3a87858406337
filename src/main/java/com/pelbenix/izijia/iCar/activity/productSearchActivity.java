/*
 * Runs a keyword product search. Pressing Enter in the edit field stores the text and loads page
 * 1, and pull-to-refresh or scrolling to the end loads further pages from an HTTP endpoint. Each
 * JSON reply is parsed with Gson and appended to productAdapter. pageIndex holds the next page to
 * request and pageCount the page total from the latest reply; the success callback advances the
 * first and updates the second, and onLoadMore compares the two. A new search or a refresh resets
 * pageIndex to 1 and clears the adapter before loading, and each request shows the loading view
 * until a reply or a failure hides it.
 */
package com.pelbenix.izijia.iCar.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.adapter.productAdapter;
import com.pelbenix.izijia.iCar.iCarBean.productBean;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class productSearchActivity extends TRSFragmentActivity {
    private TextView back;
    private EditText editText;
    private TextView empty_tv;
    private View loadView;
    private PullLoadMoreRecyclerView mListview;
    private productAdapter mAdapter;
    private productBean mBean;
    /**
     * Next page number to send. It becomes 2 after the first successful load and rises by one with
     * each later success.
     */
    private int pageIndex = 1;
    /**
     * Page total reported by the last reply. Starting at 1 lets the first load-more check pass
     * while pageIndex is also 1.
     */
    private int pageCount = 1;
    /**
     * Text of the last non-empty search. A refresh before any search sends an empty keywords
     * parameter.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        editText = (EditText) findViewById(R.id.search_txt);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        loadView = findViewById(R.id.loading_view);
        mListview = (PullLoadMoreRecyclerView) findViewById(R.id.selfdrivehot_list_view);
        mListview.setLinearLayout();
        mAdapter = new productAdapter(this);
        mListview.setAdapter(mAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, and the adapter is cleared and redrawn at once so old
                // rows vanish before page 1 arrives.
                pageIndex = 1;
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Another page is fetched while pageIndex is at most the last reported page
                // count. Otherwise the pull is ended here so the loading indicator stops.
                if (pageIndex <= pageCount) {
                    // For example, with pageCount 3, pages 1 to 3 load as pageIndex goes 1, 2, 3.
                    // After the third success pageIndex is 4, so the next pull takes the else
                    // branch.
                    loadData();
                } else {
                    Toast.makeText(productSearchActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
                    mListview.setPullLoadMoreCompleted();
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Connectivity is checked on every key event, not only Enter, so with neither
                // Wi-Fi nor mobile data connected, any key press shows the network toast.
                ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
                internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
                if (wifi || internet) {
                    // Only the Enter key-down runs a search, so the matching key-up does not start
                    // a second request.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        keywords = editText.getText().toString();
                        if (keywords.isEmpty()) {
                            Toast.makeText(productSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        } else {
                            // a new search starts again from the first page
                            pageIndex = 1;
                            // The cleared rows stay on screen until the reply's
                            // notifyDataSetChanged redraws the list.
                            mAdapter.clear();
                            loadData();
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请检查网络！", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });
    }

    /**
     * Connection flags written by the key listener on each key event and read right after.
     */
    boolean wifi, internet;

    private String getUrl() {
        // The page number and the encoded keywords are formatted into the query string as text.
        return String.format("http://biz.shop.example/iche/api/category.php?page=%s&keywords=%s", "" + pageIndex,"" + Uri.encode(keywords));
    }

    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                // pageIndex advances on each successful reply, ready for the next load-more.
                pageIndex++;
                mBean = gson.fromJson(response.toString(), productBean.class);
                // The reply's page total replaces pageCount each time, so onLoadMore's bound
                // follows the server.
                pageCount = mBean.getPage_info().getPage_count();
                // setDatas appends, so after a refresh or a new search the list holds only the
                // pages loaded since the clear.
                mAdapter.setDatas(mBean.getData());
                mAdapter.notifyDataSetChanged();
                mListview.setPullLoadMoreCompleted();
                loadView.setVisibility(View.GONE);
                // The empty message depends on all rows held, so it appears only when the first
                // page of a search has no items.
                if (mAdapter.getItemCount() == 0) {
                    empty_tv.setVisibility(View.VISIBLE);
                } else {
                    empty_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // pageIndex is unchanged on failure, so the next load-more asks for the same page
                // again.
                mListview.setPullLoadMoreCompleted();
                loadView.setVisibility(View.GONE);
            }
        }, "");
    }
}
