package com.pelbenix.izijia.mainfunction.dragUtils.bean;

import android.view.View;

import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemData;

import java.io.Serializable;

/**
 * Base of the items shown by BaseItemAdapter. The adapter applies the visibility to the item's
 * row, so the drag helper can hide the row of the item being dragged. The visibility is a screen
 * state only: it is neither serialized nor written by Gson, and reads as VISIBLE again after.
 */
public class BaseItemData implements ItemData, Serializable {

    private transient int visibility = View.VISIBLE;

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
