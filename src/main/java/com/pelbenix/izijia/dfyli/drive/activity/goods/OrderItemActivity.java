/*
 * Shows three order lists as pages of a pager and switches between them with a row of radio tabs.
 * The back text view closes the screen. initView finds the views, creates the three fragments and
 * gives the pager an adapter over them. initData then maps each checked radio button to a fixed
 * page index. The list order in mFragments must match those indexes.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.fragment.ZjtOrderFragment;
import com.pelbenix.izijia.dfy.view.NoScrollViewPager;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.fragment.CampFragment;
import com.pelbenix.izijia.dfyli.drive.fragment.CustomizedFragment;
import com.pelbenix.izijia.dfyli.drive.fragment.DriveGroupFragment;
import com.pelbenix.izijia.yd.fragment.YdOrderFragment;

import java.util.ArrayList;

public class OrderItemActivity extends BaseDemoActivity {

    /**
     * Pager holding the order fragments; initData's radio listener selects its current page.
     */
    private com.pelbenix.izijia.dfy.view.NoScrollViewPager mVpItem;

    private DriveGroupFragment mDriveGroupFragment;
    private CustomizedFragment mCustomizedFragment;
    private CampFragment mCampFragment;
    /**
     * Pages in tab order: index 0 is the drive group list, 1 the zjt orders and 2 the yd orders.
     */
    private ArrayList<Fragment> mFragments;

    private TextView mToolBack;
    private RadioGroup mRgTitle;
    private RadioButton mRbOne;
    private RadioButton mRbTwo;
    private RadioButton mRbThree;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_orderitem;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views must be looked up first, because mVpItem is used below to set the adapter.
        initAllView();
        mDriveGroupFragment = DriveGroupFragment.newInstance();
        zjtOrderFragment = new ZjtOrderFragment();
        ydOrderFragment = new YdOrderFragment();

        mFragments = new ArrayList<>();
        mFragments.add(mDriveGroupFragment);
        mFragments.add(zjtOrderFragment);
        mFragments.add(ydOrderFragment);
        // FragmentPagerAdapter asks getItem only for pages the fragment manager has not created
        // yet, so each list instance is handed over once per manager.
        mVpItem.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                // A null list yields zero pages instead of throwing.
                return mFragments != null ? mFragments.size() : 0;
            }
        });
    }

    @Override
    public void initData() {
        mRgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps a tab to a page without an animated scroll (the false argument); for
                // example, checking rb_two shows index 1, the zjt order fragment.
                switch (checkedId) {
                    case R.id.rb_one:
                        mVpItem.setCurrentItem(0, false);
                        break;
                    case R.id.rb_two:
                        mVpItem.setCurrentItem(1, false);
                        break;
                    case R.id.rb_three:
                        mVpItem.setCurrentItem(2, false);
                        break;
                    // Any other id leaves the current page unchanged.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {
        // Calls the base first so its listeners stay registered.
        super.setListener();
        mToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Casts assume the layout defines these ids with these view types; a wrong type throws
     * ClassCastException.
     */
    private void initAllView() {
        mToolBack = (TextView) findViewById(R.id.tool_back);
        mRgTitle = (RadioGroup) findViewById(R.id.rg_title);
        mRbOne = (RadioButton) findViewById(R.id.rb_one);
        mRbTwo = (RadioButton) findViewById(R.id.rb_two);
        mRbThree = (RadioButton) findViewById(R.id.rb_three);
        mVpItem = (com.pelbenix.izijia.dfy.view.NoScrollViewPager) findViewById(R.id.vp_item);
    }

    /**
     * Assigned in initView and placed at pager positions 1 and 2.
     */
    ZjtOrderFragment zjtOrderFragment;
    YdOrderFragment ydOrderFragment;
}
