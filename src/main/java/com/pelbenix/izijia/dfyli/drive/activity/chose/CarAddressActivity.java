/*
 * Screen that shows a vertical, divided list backed by a CarAddressAdapter, under a toolbar with a
 * back action and a right-side text button. initView binds the views, sets up the toolbar and
 * builds the list. initData loads nothing, so the adapter starts with no items.
 */
package com.pelbenix.izijia.dfyli.drive.activity.chose;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.adapter.CarAddressAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.widget.RecyclerViewDivider;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;

/**
 * 取车地点
 */
public class CarAddressActivity extends BaseDemoActivity {
    private ToolTitle mTool;
    private RecyclerView mRecyItem;

    private CarAddressAdapter mCarAddressAdapter;

    @Override
    public void initView(Bundle view) {
        // Must run before the toolbar and list setup, because both use the fields it assigns.
        initAllView();
        mTool.setToolTitle("选择取车地点").setBackListener(this).setToolRightOneVisiable(false).setToolRightTwoVisable(true).setRightTwoText("确定").setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyItem.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Declares that adapter changes will not resize the RecyclerView itself, so it can skip
        // relayout of its own bounds on updates.
        mRecyItem.setHasFixedSize(true);
        mRecyItem.addItemDecoration(new RecyclerViewDivider(
                mContext, 0, R.drawable.dfy_divider_recycler));

        mCarAddressAdapter = new CarAddressAdapter(0);
        mRecyItem.setAdapter(mCarAddressAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_caraddress;
    }

    private void initAllView() {
        mTool = (ToolTitle) findViewById(R.id.tool);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
    }


}
