package com.pelbenix.izijia.activity;

/**
 * 热门线路与目的地的网页详情：显示 extra "url"；标题取调用方预先设置的 TITLE_NAME。
 * 静态字段 image、TITLE_NAME、type、FLAG、web_url 与 WebViewActivity 共用。
 */
public class WebViewHotActivity extends WebViewActivity {
}
