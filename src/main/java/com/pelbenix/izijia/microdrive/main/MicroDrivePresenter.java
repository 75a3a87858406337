/*
 * Fills the micro-drive main pager with four fresh tab fragments, which unlike the community page
 * get no arguments, and binds the title indicator to it.
 */
package com.pelbenix.izijia.microdrive.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelbenix.izijia.microdrive.avtivities.ActivitiesFragment;
import com.pelbenix.izijia.microdrive.questans.QuestansFragment;
import com.pelbenix.izijia.microdrive.tourmap.TourMapFragment;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNotesFragment;
import com.pelbenix.izijia.microdrive.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MicroDrivePresenter implements MicroDriveContract.Presenter {

    /**
     * Shared with the adapter, which reads it on each getItem and getCount, so its contents at
     * paging time decide the tabs.
     */
    private final List<Fragment> mTabContents = new ArrayList<>();
    private final List<String> mStrList = Arrays.asList("旅图", "活动", "游记", "问答");
    private MicroDriveContract.View mView;

    MicroDrivePresenter(MicroDriveContract.View view) {
        mView = view;
    }

    @Override
    public void showViewPager(FragmentActivity context, ViewPager viewPager, ViewPagerIndicator viewPagerIndicator) {
        // Clearing first lets a repeated call rebuild the pager with exactly four fragments
        // instead of appending a second set, which would leave eight entries against four titles.
        mTabContents.clear();
        TourMapFragment tourMapFragment = new TourMapFragment();
        mTabContents.add(tourMapFragment);
        ActivitiesFragment activitiesFragment = new ActivitiesFragment();
        mTabContents.add(activitiesFragment);
        TravelNotesFragment travelNotesFragment = new TravelNotesFragment();
        mTabContents.add(travelNotesFragment);
        QuestansFragment questansFragment = new QuestansFragment();
        mTabContents.add(questansFragment);

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(context.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };
        viewPagerIndicator.setTabItemTitles(mStrList);
        viewPager.setAdapter(mAdapter);
        // With four tabs, a limit of 4 keeps every page in memory once created.
        viewPager.setOffscreenPageLimit(4);
        // Shows the first tab, position 0, after the adapter is in place.
        viewPagerIndicator.setViewPager(viewPager, 0);
    }
}
