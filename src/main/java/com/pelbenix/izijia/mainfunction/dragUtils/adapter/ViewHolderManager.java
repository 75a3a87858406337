package com.pelbenix.izijia.mainfunction.dragUtils.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of one kind of item for BaseItemAdapter.
 */
public abstract class ViewHolderManager<T> {

    /**
     * Creates a row for parent; the row is not attached yet.
     */
    @NonNull
    public abstract BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    /**
     * Shows data in the row.
     */
    public abstract void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull T data);
}
