/*
 * Adapts Android's long-click callback to a per-item one: it finds the view's BaseViewHolder
 * through ListenerUtil and, when one exists, passes it to the subclass.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.listener;

import android.view.View;

import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;

/**
 * 描述: item长按事件
 */
public abstract class OnItemLongClickListener implements View.OnLongClickListener {
    /**
     * 长按子项事件
     */
    protected abstract void onItemLongClick(BaseViewHolder viewHolder);

    @Override
    public boolean onLongClick(View v) {
        boolean isOnLongClick = false;
        BaseViewHolder viewHolder = ListenerUtil.getViewHolderByItemView(v);
        if (viewHolder != null) {
            onItemLongClick(viewHolder);
            isOnLongClick = true;
        }
        // False means the press was not consumed, so it stays unhandled here whenever no holder
        // was found.
        return isOnLongClick;
    }
}
