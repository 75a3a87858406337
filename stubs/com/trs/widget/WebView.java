// Stand-in for the TRS app framework's WebView widget: a plain android.webkit.WebView usable from layouts, written from this project's callers.
package com.trs.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
