/*
 * Declares how an item supplies its ViewHolderManager and its type name, which is annotated
 * @NonNull, so implementers must not return null for it.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.item;

import android.support.annotation.NonNull;

import com.pelbenix.izijia.mainfunction.dragUtils.adapter.ViewHolderManager;

public interface ItemManager {
    /**
     * 获得ViewHolderManager
     */
    ViewHolderManager getViewHolderManager();

    /**
     * 获取类型名称
     */
    @NonNull
    String getItemTypeName();
}
