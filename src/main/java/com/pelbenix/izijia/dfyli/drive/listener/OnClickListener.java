/*
 * Callback for item clicks in a list, giving the clicked view and its position.
 */
package com.pelbenix.izijia.dfyli.drive.listener;

import android.view.View;

public interface OnClickListener {
    //自己定义item点击的方法
    void OnClickListener(View view, int pos);
}
