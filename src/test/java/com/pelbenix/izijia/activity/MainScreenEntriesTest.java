/*
 * Walks one session on a single MainActivity through the MainScreen helpers, checking which
 * activity or page each main-screen entry opens. It starts signed out and checks the running token
 * watch thread. Side-menu rows for orders, wallet and messages must lead to LoginActivity while
 * signed out, and to their own screens after TripPlanTests.signIn. The test then checks the 租车
 * home tab's entries and the camp entry, the 微自驾 and 定制 main tabs, and finally the user search
 * reached from the community's follow list. Later steps depend on the sign-in and the shown tabs
 * that earlier steps leave behind.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.activity.OrderActivity;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CarSearchActiviy;
import com.pelbenix.izijia.dfyli.drive.activity.goods.CrashActivity;
import com.pelbenix.izijia.dfyli.drive.fragment.LocalFragment;
import com.pelbenix.izijia.iCar.activity.iCarMainActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderListActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.SearchViewSpotActivity;
import com.pelbenix.izijia.mainfunction.SearchLineSpot.Search_line_Activity;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.main.MicroDriveFragment;
import com.pelbenix.izijia.microdrive.message.MessageCenterActivity;
import com.pelbenix.izijia.yd.activity.CampListActivity;
import com.pelbenix.izijia.yhm.SearchMyAttentionActivityTest;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;
import com.pelbenix.izijia.yhm.fragments.SearchMyAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each part opens from the main screen as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEntriesTest {

    /**
     * Returns the class name of the component an intent targets. If a tap started nothing, the
     * intent is null and this throws NullPointerException.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachPartOpensFromTheMainScreen() throws Exception {
        // Signing out first makes the first menu taps run with no signed-in user.
        TripPlanTests.signOut();
        MainActivity main = MainScreen.start();

        // ---- side menu, home entries, camp finder, token watch ----
        // the token watch runs from the start
        Field watch = MainActivity.class.getDeclaredField("lisener");
        // lisener is private, so it is read by reflection. setAccessible must come before get, or
        // get throws IllegalAccessException.
        watch.setAccessible(true);
        // The field must hold a Thread that is still running once setup and the looper idle in
        // MainScreen.start have finished.
        assertTrue(((Thread) watch.get(main)).isAlive());

        // an unsigned tap on a signed-in entry goes to sign in
        for (String label : new String[]{"我的订单", "我的钱包", "消息中心"}) {
            // The label is passed as the assertion message, so a failure names the row that went
            // elsewhere.
            assertEquals(label, LoginActivity.class.getName(), target(MainScreen.menu(main, label)));
        }
        // 爱车 opens iCarMainActivity even with no signed-in user.
        assertEquals(iCarMainActivity.class.getName(), target(MainScreen.menu(main, "爱车")));

        TripPlanTests.signIn("10086");
        // After sign-in, the order row's intent is started for real so that its tool_custom button
        // can be tapped. open throws AssertionError if the started class is not the one expected.
        OrderActivity orders = MainScreen.open(OrderActivity.class, MainScreen.menu(main, "我的订单"));
        MainScreen.open(PersonalOrderListActivity.class, MainScreen.tap(orders, R.id.tool_custom));
        assertEquals(CrashActivity.class.getName(), target(MainScreen.menu(main, "我的钱包")));
        assertEquals(MessageCenterActivity.class.getName(), target(MainScreen.menu(main, "消息中心")));

        // homeTab checks the 租车 radio button and returns the visible LocalFragment. Its entries
        // are then tapped through main, because the fragment's views are found in the activity's
        // view tree.
        assertTrue(MainScreen.homeTab(main, "租车", LocalFragment.class).isVisible());
        assertEquals(CarSearchActiviy.class.getName(), target(MainScreen.tap(main, R.id.home_entry_car_search)));
        Intent lines = MainScreen.tap(main, R.id.home_entry_search_line);
        assertEquals(Search_line_Activity.class.getName(), target(lines));
        // Each search entry passes its own hint extra: 搜线路 for lines and 搜看点 for spots.
        assertEquals("搜线路", lines.getStringExtra("hint"));
        Intent spots = MainScreen.tap(main, R.id.home_entry_search_spot);
        assertEquals(SearchViewSpotActivity.class.getName(), target(spots));
        assertEquals("搜看点", spots.getStringExtra("hint"));

        // SyCampActivity is built from the camp entry's intent so that its camp_list_tv can be
        // tapped to start CampListActivity.
        SyCampActivity camps = MainScreen.open(SyCampActivity.class, MainScreen.tap(main, R.id.home_entry_camp));
        assertEquals(CampListActivity.class.getName(), target(MainScreen.tap(camps, R.id.camp_list_tv)));

        // ---- main tab 微自驾: the community (microdrive.main.MicroDriveFragment) ----
        MicroDriveFragment community = MainScreen.tab(main, R.id.main_tab_community, MicroDriveFragment.class);
        // The community page's pager indicator must show exactly these four titles in this order.
        assertEquals(Arrays.asList("旅图", "活动", "游记", "问答"),
                Community.texts(community.getView().findViewById(R.id.view_pager_indicator_id)));

        // ---- main tab 定制: custom trips (yhm.fragments.CustomMadeFragment) ----
        CustomMadeFragment custom = MainScreen.tab(main, R.id.main_tab_custom, CustomMadeFragment.class);
        // The custom tab's page is found among visible fragments, including nested ones, and its
        // title text must read 定制.
        assertEquals("定制", ((TextView) custom.getView().findViewById(R.id.yhm_tv_title)).getText().toString());

        // ---- user search (yhm.fragments.SearchMyAttentionActivity): 微自驾 → my community →
        // its follow list → the search box (signed in above) ----
        Intent search = SearchMyAttentionActivityTest.searchFromTheFollowList(community, "老");
        assertEquals(SearchMyAttentionActivity.class.getName(), search.getComponent().getClassName());
    }
}
