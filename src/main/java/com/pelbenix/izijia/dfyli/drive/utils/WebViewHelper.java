/*
 * Applies one fixed set of WebView settings; call setWebView before loading a page so that the
 * first load uses them.
 */
package com.pelbenix.izijia.dfyli.drive.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 的通用设置：开启 JS 与 DOM 存储，页面按屏幕宽度缩放，支持手势缩放
 */
public class WebViewHelper {

    private final WebView mWebView;

    public WebViewHelper(WebView webView) {
        this.mWebView = webView;
    }

    public void setWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Used together, these two settings lay the page out at its declared viewport width and
        // then zoom out until it fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, while their on-screen buttons
        // are hidden.
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
