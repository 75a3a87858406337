/*
 * Search page that opens the main screen whenever it closes, then finishes as usual.
 */
package com.pelbenix.izijia.dfy.activity;

import com.trs.app.ViewDisplayer;

/**
 * 从启动页（推送链接）进入的自驾团搜索，关闭时回到主页
 */
public class SearchActivity2 extends SearchActivity {

    @Override
    public void finish() {
        ViewDisplayer.showMainActivity(this);
        super.finish();
    }
}
