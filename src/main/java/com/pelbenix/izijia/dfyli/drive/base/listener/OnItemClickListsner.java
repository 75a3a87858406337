/*
 * Single-method callback receiving an item's view and its position index.
 */
package com.pelbenix.izijia.dfyli.drive.base.listener;

import android.view.View;

public interface OnItemClickListsner {
    void setItemOnClickListener(View view, int pos);
}
