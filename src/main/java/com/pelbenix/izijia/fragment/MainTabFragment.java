/*
 * Switches the main screen's content among five child fragments, driven by a radio group. Each
 * checked button maps to an index. showTab adds the matching child on first use, otherwise shows
 * it and hides the rest, then broadcasts the new index. mCurrentIndex alone records the visible
 * tab. It is saved with the instance state and restored in onActivityCreated, which checks the
 * matching button.
 */
package com.pelbenix.izijia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.main.MicroDriveFragment;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;

/**
 * 主界面底部标签：首页、地图、随行互动、微自驾、定制。切换时发送 MainTabChangeAction（附带标签序号）。
 */
public class MainTabFragment extends Fragment {
    public static final String TAB_CHANGE_ACTION = "com.pelbenix.izijia.MainTabFragment.MainTabChangeAction";
    public static final String TAB_CHANGE_INDEX = "com.pelbenix.izijia.MainTabFragment.TagChangeIndex";

    /**
     * Tag order must match the ids array in onActivityCreated and the cases in createTab, because
     * one index addresses all three.
     */
    private static final String[] TAGS = {"home", "map", "interact", "community", "custom"};
    private static final String KEY_INDEX = "MainTabFragment:index";

    private RadioGroup mTabGroup;
    /**
     * -1 means no tab has been shown yet, so the first showTab call is never skipped by its
     * equality check.
     */
    private int mCurrentIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab, container, false);
        mTabGroup = (RadioGroup) view.findViewById(R.id.main_tab_group);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.main_tab_home) {
                    showTab(0);
                } else if (checkedId == R.id.main_tab_map) {
                    showTab(1);
                } else if (checkedId == R.id.main_tab_interact) {
                    showTab(2);
                } else if (checkedId == R.id.main_tab_community) {
                    showTab(3);
                } else if (checkedId == R.id.main_tab_custom) {
                    showTab(4);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int index = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_INDEX, 0);
        int[] ids = {R.id.main_tab_home, R.id.main_tab_map, R.id.main_tab_interact,
                R.id.main_tab_community, R.id.main_tab_custom};
        // When check changes the selection, the listener has already called showTab and the test
        // below skips a repeat. If the button was already checked, no change event fires and the
        // explicit call shows the tab.
        mTabGroup.check(ids[index]);
        if (mCurrentIndex != index) {
            showTab(index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clamped to 0 so that saving before any tab is shown restores the home tab instead of
        // indexing ids with -1.
        outState.putInt(KEY_INDEX, Math.max(mCurrentIndex, 0));
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /** 显示第 index 个标签页，其余隐藏；标签页第一次显示时才创建 */
    public void showTab(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (f == null) {
                    ft.add(R.id.main_tab_content, createTab(i), TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
        }
        // commitAllowingStateLoss lets a switch go through after the state has been saved, though
        // such a transaction may be lost on restore.
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;

        // Sent only on a real change, since reselecting the current tab returns early above.
        Intent intent = new Intent(TAB_CHANGE_ACTION);
        intent.putExtra(TAB_CHANGE_INDEX, index);
        getActivity().sendBroadcast(intent);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new MapFragment();
            case 2:
                return new InteractFragment();
            case 3:
                return new MicroDriveFragment();
            case 4:
                return new CustomMadeFragment();
            default:
                return new HomeFragment();
        }
    }
}
