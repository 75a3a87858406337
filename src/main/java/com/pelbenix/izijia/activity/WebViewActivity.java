/*
 * Loads a page in a WebView with JavaScript and DOM storage enabled. The address and title come
 * from intent extras, with the public static fields as fallbacks. Links open inside the same
 * WebView, and back steps through its history before closing the page. The lifecycle methods pass
 * pause, resume and destroy on to the WebView.
 */
package com.pelbenix.izijia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.trs.app.TRSFragmentActivity;

/**
 * 网页详情：显示传入的 url 与标题。
 * 地址与标题取自 extra "url"/"title"，没有时取调用方预先设置的静态字段。
 */
public class WebViewActivity extends TRSFragmentActivity {

    /** 调用方在打开页面前设置的网页信息 */
    public static String web_title;
    /**
     * Public static fields shared by every subclass; each value persists until a caller overwrites
     * it.
     */
    public static String id;
    public static String image;
    public static String type;
    public static String web_url;
    public static String TITLE_NAME;
    public static String FLAG;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String url = getIntent().getStringExtra("url");
        // An empty or missing "url" extra falls back to web_url; if both are empty, nothing is
        // loaded.
        if (TextUtils.isEmpty(url)) {
            url = web_url;
        }
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // Fallback order: the "title" extra, then TITLE_NAME, then web_title, and "" if all
            // are null.
            title = !TextUtils.isEmpty(TITLE_NAME) ? TITLE_NAME : web_title;
        }
        ((TextView) findViewById(R.id.title_bar_title)).setText(title == null ? "" : title);
        View back = findViewById(R.id.title_bar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view keeps navigation inside the page, which is
                // what lets onBackPressed walk back through the history.
                view.loadUrl(url);
                return true;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending load before destroy releases the WebView.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only closes the page when there is
        // nothing left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
