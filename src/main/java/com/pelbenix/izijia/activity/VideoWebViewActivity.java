/*
 * Builds the video page address from "url" plus "id" and keeps the cover image, then lets
 * WebViewActivity load it.
 */
package com.pelbenix.izijia.activity;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 视频播放页（网页）：打开 extra "url" 后接视频 "id" 的地址，标题取 "title"，"img" 为视频封面。
 */
public class VideoWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        String id = getIntent().getStringExtra("id");
        // Rewrites the intent before super.onCreate reads it; the endsWith check stops the id
        // being appended twice when the same intent is read again.
        if (url != null && !TextUtils.isEmpty(id) && !url.endsWith(id)) {
            getIntent().putExtra("url", url + id);
        }
        image = getIntent().getStringExtra("img");
        super.onCreate(savedInstanceState);
    }
}
