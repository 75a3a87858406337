/*
 * Receives DetailBean results through two callbacks and has a failure signal with no arguments; it
 * also extends IBaseView.
 */
package com.pelbenix.izijia.dfyli.drive.presenter;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.DetailBean;

public interface HomeView extends IBaseView {
    void getIndex(DetailBean detailBean);

    void entryItem(DetailBean welfareBean);

    void fail();
}
