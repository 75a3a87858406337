/*
 * Shows a detail layout and registers itself in the shared activity list; its back and share
 * handlers both just close the screen.
 */
package com.pelbenix.izijia.activity;

import android.os.Bundle;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

public class wavsDetailActivity extends TRSFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wavs_detail);
        ActivityUtil.allActivity.add(this);
    }

    private void initViews() {
    }

    /**
     * 响应返回按钮点击事件。
     */
    @Override
    public void onBtnBackClick(View v) {
        finish();
    }

    /**
     * Like the back handler, this only finishes the activity.
     */
    public void onBtnShareClick(View v) {

        this.finish();
    }


}
