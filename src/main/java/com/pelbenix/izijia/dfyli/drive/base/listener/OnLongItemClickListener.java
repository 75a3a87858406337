/*
 * Single-method callback for long clicks, given the view and the position.
 */
package com.pelbenix.izijia.dfyli.drive.base.listener;

import android.view.View;

public interface OnLongItemClickListener {

 void setOnLongItemClickListener(View view, int pos);

}
