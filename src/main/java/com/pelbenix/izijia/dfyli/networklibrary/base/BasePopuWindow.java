/*
 * Popup whose content is inflated from the Builder's layout. It spans the full width, wraps its
 * height, and is focusable, so it takes key and touch input.
 */
package com.pelbenix.izijia.dfyli.networklibrary.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类：内容布局由 Builder 给出，宽度铺满、高度随内容，点外部关闭
 */
public class BasePopuWindow extends PopupWindow {

    public BasePopuWindow(Builder builder) {
        // Inflating with a null parent drops the root element's layout attributes from XML, so the
        // size passed here applies instead.
        super(LayoutInflater.from(builder.context).inflate(builder.layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private final Context context;
        private final int layoutId;

        public Builder(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }
    }
}
