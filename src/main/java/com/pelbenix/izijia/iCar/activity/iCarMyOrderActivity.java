/*
 * Order screen: a TabLayout over a ViewPager with four order-list pages. initmNewViewPager builds
 * the pages first: one plain iCarAllOrderFragment, then one per status label. initNewView then
 * finds the views, gives the pager an adapter over those pages with labname as titles, and links
 * the tabs to the pager.
 */
package com.pelbenix.izijia.iCar.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.fragment.iCarAllOrderFragment;
import com.pelbenix.izijia.yhm.fragments.MyFragmentPageAdapter;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;

public class iCarMyOrderActivity extends TRSFragmentActivity {

    private TabLayout lmd_tl_tablayout;
    private CoordinatorLayout lmd_coordina;
    private Toolbar lmd_toolbar;
    private ViewPager lmd_nsp_viewpager;
    private AppBarLayout lmd_app_bar_layout;
    private ArrayList<Fragment> mviewPagerFragmentList;
    /**
     * Page 0, built without a status, unlike the three pages made by withStatus.
     */
    private Fragment fragment1 = new iCarAllOrderFragment();
    /**
     * Four tab titles for the four pages of the pager; the last three are also the status each
     * page lists.
     */
    private String[] labname = {"全部订单", "待付款", "待出行", "待点评"};

    private MyFragmentPageAdapter pageadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_car_my_order);
        initmNewViewPager();
        initNewView();
    }

    private void initmNewViewPager() {
        mviewPagerFragmentList = new ArrayList<>();
        mviewPagerFragmentList.add(fragment1);
        // Starts at 1 because labname[0] is the all-orders page already added above. labname has 4
        // entries, so pages 1-3 are withStatus(labname[1]) to withStatus(labname[3]).
        for (int i = 1; i < labname.length; i++) {
            mviewPagerFragmentList.add(iCarAllOrderFragment.withStatus(labname[i]));
        }
    }

    private void initNewView() {
        lmd_app_bar_layout = (AppBarLayout) findViewById(R.id.lmd_app_bar_layout);
        lmd_coordina = (CoordinatorLayout) findViewById(R.id.lmd_coordina);
        lmd_toolbar = (Toolbar) findViewById(R.id.lmd_toolbar);
        lmd_tl_tablayout = (TabLayout) findViewById(R.id.lmd_tl_tablayout);
        lmd_nsp_viewpager = (ViewPager) findViewById(R.id.home_tab_viewpager);
        // A limit of 4 covers every other page (each is at most 3 away), so all four fragments
        // stay alive while swiping instead of being rebuilt.
        lmd_nsp_viewpager.setOffscreenPageLimit(4);
        lmd_app_bar_layout.setExpanded(true);
        pageadapter = new MyFragmentPageAdapter(getSupportFragmentManager(), mviewPagerFragmentList, this);
        pageadapter.setTitles(labname);
        lmd_nsp_viewpager.setAdapter(pageadapter);
        // Called after setAdapter because TabLayout builds its tabs from the pager's adapter, so
        // tab count and order follow mviewPagerFragmentList.
        lmd_tl_tablayout.setupWithViewPager(lmd_nsp_viewpager);
        lmd_coordina.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        lmd_nsp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
