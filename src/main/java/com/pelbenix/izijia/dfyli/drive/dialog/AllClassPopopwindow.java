/*
 * Popup window subclass that adds nothing of its own and passes its Builder straight to the
 * BasePopuWindow constructor.
 */
package com.pelbenix.izijia.dfyli.drive.dialog;

import com.pelbenix.izijia.dfyli.networklibrary.base.BasePopuWindow;

public class AllClassPopopwindow extends BasePopuWindow {
    public AllClassPopopwindow(Builder builder) {
        super(builder);
    }
}
