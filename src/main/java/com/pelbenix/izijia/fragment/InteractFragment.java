/*
 * Adds the interaction list as a child fragment in this tab's container and creates it only once.
 */
package com.pelbenix.izijia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;

/**
 * 随行互动标签页：承载互动列表 MainInteractFragment。
 * InteractReceiver 是各首页列表监听的列表位置广播（与 MainInteractFragment.InteractReceiver 相同），
 * InteractCityChage 携带 AroundFragment.CITYCHAGE 城市名，通知互动列表更新标题中的城市。
 */
public class InteractFragment extends Fragment {
    public static String InteractReceiver = "InteractReceiver";
    public static String InteractCityChage = "InteractCityChage";

    private static final String TAG_LIST = "interact_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the restored child fragment manager already holds the list under
        // TAG_LIST, so adding it only when the lookup misses keeps a second list from stacking on
        // top.
        if (getChildFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.interact_container, new MainInteractFragment(), TAG_LIST)
                    .commit();
        }
    }
}
