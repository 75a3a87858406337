/*
 * Defines the micro-drive main screen's view and presenter pair; the view adds no methods, and the
 * presenter only fills a pager and its indicator from an activity.
 */
package com.pelbenix.izijia.microdrive.main;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.view.ViewPagerIndicator;

public interface MicroDriveContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        void showViewPager(FragmentActivity context, ViewPager viewPager, ViewPagerIndicator viewPagerIndicator);
    }

}
