/*
 * Opens the main screen whenever this video page closes.
 */
package com.pelbenix.izijia.activity;

import com.trs.app.ViewDisplayer;

/**
 * 从开屏广告打开的视频播放页：关闭后进入首页。
 */
public class VideoWebViewActivity2 extends VideoWebViewActivity {

    @Override
    public void finish() {
        // Runs on every finish(), including back presses that reach it, before the page closes.
        ViewDisplayer.showMainActivity(this);
        super.finish();
    }
}
