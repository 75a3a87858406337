/*
 * Recovers the BaseViewHolder that is stored as a tag on an item view, so listeners can reach the
 * holder from the View they receive.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.listener;

import android.util.Log;
import android.view.View;

import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;

/**
 * 描述: 处理监听事件的辅助类
 */
public class ListenerUtil {
    /**
     * 通过 item view 的 tag 得到 item 的 {@link BaseViewHolder} 对象
     */
    public static BaseViewHolder getViewHolderByItemView(View view) {
        BaseViewHolder viewHolder = null;
        // The key -121 must match the key under which the holder was put on the view, or this
        // lookup finds nothing.
        Object object = view.getTag(-121);
        if (object != null && (object instanceof BaseViewHolder)) {
            viewHolder = (BaseViewHolder) object;
        } else {
            // Both a missing tag and a tag of another type end here, and the method returns null,
            // so callers must check for it.
            Log.e("BaseViewHolder", "没有通过item view的tag没获取到ViewHolder");
        }
        return viewHolder;
    }
}
