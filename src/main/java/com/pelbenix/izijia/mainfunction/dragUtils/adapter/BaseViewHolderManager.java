package com.pelbenix.izijia.mainfunction.dragUtils.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewHolderManager whose rows are inflated from getItemLayoutId(). Subclasses may set up a new
 * row in onCreateViewHolder(BaseViewHolder) and look up its views with getView.
 */
public abstract class BaseViewHolderManager<T> extends ViewHolderManager<T> {

    /**
     * Inflates the layout with parent's layout params (not attached), so the row's
     * getLayoutParams() is set when onCreateViewHolder(BaseViewHolder) runs.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        holder.viewHolderManager = this;
        onCreateViewHolder(holder);
        return holder;
    }

    /**
     * Called once for each new row; does nothing by default.
     */
    protected void onCreateViewHolder(@NonNull BaseViewHolder holder) {
    }

    /**
     * The row layout.
     */
    protected abstract int getItemLayoutId();

    /**
     * The row's view with the given id, or null.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(BaseViewHolder holder, int id) {
        return getView(holder.itemView, id);
    }

    /**
     * The view with the given id inside view (view itself included), or null.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getView(View view, int id) {
        return (V) view.findViewById(id);
    }
}
