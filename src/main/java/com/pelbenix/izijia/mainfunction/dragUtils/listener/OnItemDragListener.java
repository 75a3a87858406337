package com.pelbenix.izijia.mainfunction.dragUtils.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told by ItemDragHelper about a drag. When a drag starts the helper fills in where it started
 * (the adapter position of the list's row in the outer RecyclerView and the item's position in
 * that list) and the dragged item; onDragFinish then gives where it was dropped. The helper has
 * already moved the item in the lists' data by then.
 */
public abstract class OnItemDragListener {

    /**
     * Adapter position, in the outer RecyclerView, of the row holding the list the drag began in.
     */
    public int originalRecyclerPosition = RecyclerView.NO_POSITION;

    /**
     * Position of the dragged item in that list when the drag began.
     */
    public int originalItemPosition = RecyclerView.NO_POSITION;

    /**
     * The dragged item.
     */
    public Object dragItemData;

    /**
     * Scale of the floating copy of the dragged row; 1 keeps its size.
     */
    public float getScale() {
        return 1.0f;
    }

    /**
     * The item was dropped at itemPos of recyclerView, the list in the row at itemRecyclerPos of
     * the outer RecyclerView. Does nothing by default.
     */
    public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPos, int itemPos) {
    }
}
