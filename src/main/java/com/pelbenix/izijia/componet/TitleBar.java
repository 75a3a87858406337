/*
 * Wraps an activity's title bar views. It looks them up once in the constructor, then sets the
 * title text or shows a back button that finishes the activity.
 */
package com.pelbenix.izijia.componet;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;

/**
 * 页面顶部标题栏（布局中 include @layout/include_title_bar）
 */
public class TitleBar {
    private Activity mActivity;
    private TextView mTitleView;
    private View mBackView;

    /**
     * The views are looked up in the activity's current content, so build this only after the
     * layout is set; otherwise the fields are null and later calls fail.
     */
    public TitleBar(Activity activity) {
        mActivity = activity;
        mTitleView = (TextView) activity.findViewById(R.id.title_bar_title);
        mBackView = activity.findViewById(R.id.title_bar_back);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void showBack() {
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }
}
