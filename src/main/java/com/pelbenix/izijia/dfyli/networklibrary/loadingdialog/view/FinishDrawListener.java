/*
 * Callback that receives the view whose drawing has finished.
 */
package com.pelbenix.izijia.dfyli.networklibrary.loadingdialog.view;

import android.view.View;

public interface FinishDrawListener {
    void dispatchFinishEvent(View v);
}
