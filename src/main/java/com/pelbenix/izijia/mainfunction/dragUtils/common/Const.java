package com.pelbenix.izijia.mainfunction.dragUtils.common;

/**
 * View.setTag(int, Object) needs keys whose top byte is 2 or more; -121 (top byte 0xFF) passes.
 */
public class Const {

    /**
     * {@link android.view.View#setTag(int, Object)}
     * <p/>
     * ViewHolder 使用
     */
    public static final int VIEW_HOLDER_TAG = -121;
}
