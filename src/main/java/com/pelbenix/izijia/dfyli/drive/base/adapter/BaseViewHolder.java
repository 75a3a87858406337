/*
 * Wraps one row view for CommenBaseAdpter and caches its child views by id in a SparseArray, so
 * repeated binds skip findViewById. Every setter goes through getView and returns the holder so
 * calls can be chained.
 */
package com.pelbenix.izijia.dfyli.drive.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * CommenBaseAdpter 的 ViewHolder：按 id 缓存子 View，设置方法可以连写
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: the caller's target type must match the view, or a ClassCastException
     * follows at the assignment. A missing id is stored as null and looked up again next time.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, String text) {
        // The view with this id must be a TextView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * false 时为 GONE，不占位置
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        // Views that are not Checkable are left unchanged.
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }
}
