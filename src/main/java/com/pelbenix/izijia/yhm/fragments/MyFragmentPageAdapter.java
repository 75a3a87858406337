/*
 * Serves a fixed list of fragments as pages, with optional tab titles from setTitles matched by
 * position.
 */
package com.pelbenix.izijia.yhm.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with tab titles from setTitles.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private String[] titles;

    public MyFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
        super(fm);
        // A null list becomes empty, so the pager shows no pages.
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
        // The title is null when titles are unset or too short; with 2 titles, page 2 gives null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
