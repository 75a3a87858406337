/*
 * Fills in the url and title extras from static fields that callers set, then lets the WebView
 * base activity open the article.
 */
package com.pelbenix.izijia.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelbenix.izijia.constant.iDriveConst;

/**
 * 精选文章详情（网页）。调用方预先设置 web_url、web_tile、web_image、web_id，
 * 附加数据为 "type"=1 与 LinesDetailUserUploadActivity.EXTRA_LID（文章 id）；
 * 只有 id 时打开该 id 的文章页。
 */
public class ChoosenDetailActivity extends WebViewActivity {
    public static String web_image;
    public static String web_tile;
    public static String web_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An explicit url extra always wins; otherwise web_url is used unless lid names a
        // different article, e.g. lid "123" with web_id "99" opens SpotUrl + "123.html".
        String lid = getIntent().getStringExtra("lid");
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String url = web_url;
            if (!TextUtils.isEmpty(lid) && !lid.equals(web_id)) {
                url = iDriveConst.SpotUrl + lid + ".html";
            }
            getIntent().putExtra("url", url);
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            getIntent().putExtra("title", TextUtils.isEmpty(web_tile) ? "精选" : web_tile);
        }
        // super.onCreate runs last so the extras, image and id are already set when the base class
        // starts.
        image = web_image;
        id = lid != null ? lid : web_id;
        super.onCreate(savedInstanceState);
    }
}
