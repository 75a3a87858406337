/*
 * Single-method callback that receives a View for next-page loading.
 */
package com.pelbenix.izijia.microdrive.view;

import android.view.View;

public interface OnLoadNextPageListener {
    void onLoadNextPage(View view);
}
