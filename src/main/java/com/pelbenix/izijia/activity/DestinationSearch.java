/*
 * Shows the destination search layout and finds its back button, search field and list. It
 * attaches no listeners, adapter or data, so the screen displays the layout with no search
 * behaviour.
 */
package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

/**
 * 搜索目的地页面
 */

public class DestinationSearch extends Activity{
    private ImageView iv_back;
    private EditText search_et;
    private PullLoadMoreRecyclerView search_lv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the same layout resource that DestinationSearchActivity uses.
        setContentView(R.layout.activity_destination_search);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        search_et = (EditText) findViewById(R.id.search_et);
        search_lv = (PullLoadMoreRecyclerView) findViewById(R.id.search_lv);
    }
}
