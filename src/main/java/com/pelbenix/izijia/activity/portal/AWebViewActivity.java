/*
 * Web detail page that opens the main screen when it closes, but only if it was opened from the
 * splash ad.
 */
package com.pelbenix.izijia.activity.portal;

import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.dfyli.Const.Cons;
import com.trs.app.ViewDisplayer;

/**
 * 网页详情（资讯、推送与开屏广告的链接）：显示 extra "url"，标题取 "title"。
 * 从开屏广告打开（Cons.isAD）时，关闭后进入首页。
 */
public class AWebViewActivity extends WebViewActivity {

    @Override
    public void finish() {
        // The flag is cleared first so that later web pages do not also open the main screen.
        if (Cons.isAD) {
            Cons.isAD = false;
            ViewDisplayer.showMainActivity(this);
        }
        super.finish();
    }
}
