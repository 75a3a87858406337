/*
 * Pairs the add-tag screen with its loader. The presenter fills the given layouts and RecyclerView
 * and reports a clicked tag through selectHotTag.
 */
package com.pelbenix.izijia.microdrive.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.view.XCFlowLayout;

public class MoreTagContract {

    interface View extends BaseView<Presenter>{

        void showLoadTag();

        void showLoadFinish();

        void selectHotTag(String tag);

    }

    interface Presenter extends BasePresenter {

        /**
         * type is the name to highlight among the hot tags; an empty string highlights none with a
         * non-empty name.
         */
        void loadTag(AppCompatActivity activity, XCFlowLayout hotXCFlow, LinearLayout tagLayout, RecyclerView recyclerView, String type);
    }

}
