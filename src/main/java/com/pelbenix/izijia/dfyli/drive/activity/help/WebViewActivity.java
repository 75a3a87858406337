/*
 * Displays a web page titled as the user agreement. The URL comes from the "order" extra,
 * WebViewHelper applies the WebView setup, and then the page is loaded. Link clicks stay inside
 * the same WebView, and a progress bar tracks loading until it reaches 100.
 */
package com.pelbenix.izijia.dfyli.drive.activity.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.utils.WebViewHelper;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;

public class WebViewActivity extends BaseDemoActivity {

    private ToolTitle mToolbar;
    private ProgressBar mPbGress;
    private WebView mWvShow;
    private WebViewHelper mHelper;
    private String h5;

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = ((ToolTitle) findViewById(R.id.toolbar));
        mPbGress = ((ProgressBar) findViewById(R.id.pb_gress));
        mWvShow = ((WebView) findViewById(R.id.wv_show));
        mToolbar.setToolTitle("用户协议")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);
        // Creates the helper only when none exists yet, so a repeated initView on the same
        // instance keeps the existing one.
        mHelper = mHelper == null ? new WebViewHelper(mWvShow) : mHelper;
        h5 = getIntent().getStringExtra("order");
        initWV();

    }

    private void initWV() {
        mHelper.setWebView();
        mWvShow.loadUrl(h5);
        mWvShow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWvShow.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again at that value, so a
                // progress of 40 sets the bar to 40.
                if (newProgress == 100) {
                    mPbGress.setVisibility(View.GONE);
                } else {
                    mPbGress.setVisibility(View.VISIBLE);
                    mPbGress.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void initData() {


    }
    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_webview;
    }

}
