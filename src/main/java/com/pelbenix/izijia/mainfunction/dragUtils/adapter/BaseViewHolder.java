/*
 * Adds two public slots, a manager and the bound item, to the RecyclerView holder; nothing here
 * assigns them, so both getters return null until outside code does.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public ViewHolderManager viewHolderManager;
    public Object itemData;

    public BaseViewHolder(View itemView) {
        super(itemView);

    }

    public Object getItemData() {
        return itemData;
    }

    /**
     * Returns RecyclerView.NO_POSITION when the holder is not bound.
     */
    public int getItemPosition() {
        return getAdapterPosition();
    }

    public ViewHolderManager getViewHolderManager() {
        return viewHolderManager;
    }

}
