/*
 * Shows a paged product list with two category tabs, fetched over HTTP and parsed with Gson.
 * onCreateView builds the views and starts the first load. Tab clicks, pull-to-refresh and
 * load-more then reset or keep pageIndex and call loadData, which builds the URL from outOrIn and
 * pageIndex. pageIndex, pageCount and requestSeq are shared between those UI handlers and the
 * async callback. A successful response advances pageIndex and records pageCount, while a response
 * from a superseded request is dropped by comparing sequence numbers.
 */
package com.pelbenix.izijia.iCar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.activity.productSearchActivity;
import com.pelbenix.izijia.iCar.adapter.productAdapter;
import com.pelbenix.izijia.iCar.iCarBean.productBean;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

public class productFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView inTag, inTagLine, outTag, outTagLine,search_txt,empty_tv;
    private PullLoadMoreRecyclerView mListview;
    /**
     * The selected tab is 1 for tv_jingnei and 2 for tv_jingwai, and it is sent as the id query
     * value.
     */
    private int outOrIn = 1;
    private productAdapter mAdapter;
    private productBean mBean;
    /**
     * This is the next page to request. It starts at 1 and grows only after an accepted response.
     */
    private int pageIndex = 1;
    /**
     * This is the page total from the last response. It is 1 until then, so the first load-more is
     * allowed.
     */
    private int pageCount = 1;
    /**
     * This counts the requests issued. Each loadData captures its own value so that only the
     * newest response is applied.
     */
    private int requestSeq = 0;
    private View loadView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_fragemnt_layout, null);
        initView(view);
        loadData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jingnei:
                inTagLine.setBackgroundColor(getResources().getColor(R.color.title_blue));
                outTagLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                inTag.setTextColor(getResources().getColor(R.color.title_blue));
                outTag.setTextColor(getResources().getColor(R.color.black));
                // Switching tab restarts at page 1 and clears the old rows first, so rows from the
                // two categories don't mix.
                outOrIn = 1;
                pageIndex =1;
                mAdapter.clear();
                loadData();
                break;
            case R.id.tv_jingwai:
                outOrIn = 2;
                pageIndex=1;
                outTag.setTextColor(getResources().getColor(R.color.title_blue));
                inTag.setTextColor(getResources().getColor(R.color.black));
                outTagLine.setBackgroundColor(getResources().getColor(R.color.title_blue));
                inTagLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                mAdapter.clear();
                loadData();
                break;
        }
    }

    private void initView(View v) {
        search_txt = (TextView)v.findViewById( R.id.search_txt );
        loadView = v.findViewById(R.id.loading_view);
        inTag = (TextView) v.findViewById(R.id.tv_jingnei);
        inTag.setOnClickListener(this);
        inTagLine = (TextView) v.findViewById(R.id.tv_jingnei_line);
        empty_tv = (TextView) v.findViewById( R.id.empty_tv );
        outTag = (TextView) v.findViewById(R.id.tv_jingwai);
        outTag.setOnClickListener(this);
        outTagLine = (TextView) v.findViewById(R.id.tv_jingwai_line);
        mListview = (PullLoadMoreRecyclerView) v.findViewById(R.id.selfdrivehot_list_view);
        mListview.setLinearLayout();
        mAdapter = new productAdapter(getActivity());
        mListview.setAdapter(mAdapter);
        mListview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Refresh starts over from page 1, and notifying right after clear empties the
                // screen before the new response arrives.
                pageIndex = 1;
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Another page is requested while pageIndex, the next page, is at most
                // pageCount. Otherwise the indicator is closed straight away.
                if (pageIndex <= pageCount) {
                    loadData();
                } else {
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                    mListview.setPullLoadMoreCompleted();
                }

            }
        });
        search_txt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( getActivity(),productSearchActivity.class );
                startActivity( intent );
            }
        } );
    }

    private String getUrl() {
        // For example, outOrIn 2 and pageIndex 3 give the query id=2&page=3.
        return String.format("http://biz.app.example/iche/api/category.php?id=%s&page=%s", outOrIn + "", pageIndex + "");
    }
    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        // Pre-incrementing makes this the latest request, so a tab switch or refresh made while it
        // is in flight turns any older seq stale.
        final int seq = ++requestSeq;
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A stale response returns here, so it can neither bump pageIndex nor put rows
                // from the other tab on screen.
                if (seq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                // pageIndex moves on before parsing. After page 1 loads, load-more asks for page
                // 2, and with pageCount 2 the next load-more sees 3 > 2 and stops.
                pageIndex++;
                mBean = gson.fromJson(response.toString(), productBean.class);
                pageCount = mBean.getPage_info().getPage_count();
                mAdapter.setDatas(mBean.getData());
                mAdapter.notifyDataSetChanged();
                mListview.setPullLoadMoreCompleted();
                loadView.setVisibility(View.GONE);
                // The empty label depends on the adapter's total item count, not on this page
                // alone.
                if (mAdapter.getItemCount() == 0) {
                    empty_tv.setVisibility( View.VISIBLE );
                } else {
                    empty_tv.setVisibility( View.GONE );
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure leaves pageIndex unchanged, so the next load-more asks for the same
                // page again.
                mListview.setPullLoadMoreCompleted();
                loadView.setVisibility(View.GONE);
            }
        }, "");
    }

}
