/*
 * Serves a fixed list of fragments as pages, titled from an optional array set by setTitles.
 */
package com.pelbenix.izijia.yhm.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with tab titles from setTitles.
 */
public class MyFragmentPageAdapter2 extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private String[] titles;

    public MyFragmentPageAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // A null list becomes empty, giving a pager with no pages.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when no titles were set or the position lies past the array, e.g. position 4 with 4
        // titles.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
