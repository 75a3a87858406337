/*
 * Pager adapter backed by a list of fragments, one page per fragment, shown in the order they were
 * added.
 */
package com.pelbenix.izijia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地页的分页适配器：按加入顺序显示各个列表页。
 */
public class DestinationViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public DestinationViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        // Notifying after each add lets the attached pager see the new page count.
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow the order of adding; an index at or past the list size throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
