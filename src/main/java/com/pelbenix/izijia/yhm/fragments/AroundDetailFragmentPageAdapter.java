/*
 * Serves a fixed list of fragments as pages, with optional titles from setTitles matched by
 * position.
 */
package com.pelbenix.izijia.yhm.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the day fragments of a route or destination ("第一天", ...), titled from setTitles.
 */
public class AroundDetailFragmentPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private ArrayList<String> titles;

    public AroundDetailFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // A null list becomes empty, so the pager shows no pages instead of failing.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setTitles(ArrayList<String> titles) {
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
        // No title when titles are unset or shorter than the page count; with 3 titles, page 3
        // gives null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
