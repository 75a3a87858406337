package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.main.MicroDriveFragment;
import com.pelbenix.izijia.yhm.SearchMyAttentionActivityTest;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;
import com.pelbenix.izijia.yhm.fragments.SearchMyAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Issue 7: each part that nothing started opens from the main screen as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEntriesTest {

    @Test
    public void eachPartOpensFromTheMainScreen() {
        MainActivity main = MainTabs.start();

        // ---- main tab 微自驾: the community (microdrive.main.MicroDriveFragment) ----
        MicroDriveFragment community = MainTabs.open(main, R.id.main_tab_community, MicroDriveFragment.class);
        assertEquals(Arrays.asList("旅图", "活动", "游记", "问答"),
                Community.texts(community.getView().findViewById(R.id.view_pager_indicator_id)));

        // ---- main tab 定制: custom trips (yhm.fragments.CustomMadeFragment) ----
        CustomMadeFragment custom = MainTabs.open(main, R.id.main_tab_custom, CustomMadeFragment.class);
        assertEquals("定制", ((TextView) custom.getView().findViewById(R.id.yhm_tv_title)).getText().toString());

        // ---- user search (yhm.fragments.SearchMyAttentionActivity): 微自驾 → my community →
        // its follow list → the search box, signed in ----
        Community.signIn("10086");
        community = MainTabs.open(main, R.id.main_tab_community, MicroDriveFragment.class);
        Intent search = SearchMyAttentionActivityTest.searchFromTheFollowList(community, "老");
        assertEquals(SearchMyAttentionActivity.class.getName(), search.getComponent().getClassName());
    }
}
