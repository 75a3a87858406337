/*
 * Declares three yes-or-no queries that an item answers: whether it can be dragged, whether it can
 * be moved, and whether it can cross into another RecyclerView.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.item;

public interface ItemDrag {
    /**
     * 是否能拖拽
     */
    boolean isCanDrag();

    /**
     * 是否可以移动
     */
    boolean isCanMove();

    /**
     * 是否可以移动到其他的RecyclerView
     */
    boolean isCanChangeRecycler();
}
