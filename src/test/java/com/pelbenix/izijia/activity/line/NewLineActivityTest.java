/*
 * Opens the signed-in user's route list under Robolectric and checks its rows, its paging and the
 * preview it opens. The first test expects user 10086's route but not 北京一日游, and expects route id
 * 501 in the preview Intent. The second test seeds eleven extra routes for user 10099 and pages
 * through them from the side menu.
 */
package com.pelbenix.izijia.activity.line;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.mainfunction.TimeMade.LinePreviewActivity;
import com.pelbenix.izijia.mainfunction.TripPlanTests;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's own routes, each opening its preview. */
@RunWith(RobolectricTestRunner.class)
public class NewLineActivityTest {

    @Test
    public void listsTheUsersRoutesAndOpensOne() {
        CampTests.signIn("10086");
        NewLineActivity mine = Robolectric.buildActivity(NewLineActivity.class).setup().get();
        // CampTests.list gives the RecyclerView inside the pull-to-load view so that its rows can
        // be read.
        RecyclerView list = CampTests.list((PullLoadMoreRecyclerView) mine.findViewById(R.id.list_view));
        TestBackend.waitFor(() -> CampTests.rows(list).contains("五一杭州两日游"));
        assertTrue(CampTests.rows(list).contains("五一杭州两日游"));
        assertTrue(!CampTests.rows(list).contains("北京一日游"));
        // The click goes to the row's rl_new_line child, and the started Intent must name
        // LinePreviewActivity with id 501.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_new_line).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(LinePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("id"));
        TestBackend.assertSentOverTls("/route/interface/getRouteListByUser");
    }

    /** 我的线路 from the side menu, for a user with 11 routes: a pull-up shows page 2, the next one has them all. */
    @Test
    public void pullsUpToTheUsersLastRoute() throws Exception {
        CampTests.signIn("10099");
        // The first seeded route is the template that every extra row is copied from.
        JsonObject seed = CampTests.server().data("plan_routes").getAsJsonArray().get(0).getAsJsonObject();
        try (AutoCloseable routes = TestBackend.extraRows("plan_routes", 11, i -> {
            // deepCopy keeps each change off the shared seed and off the other copies, including
            // the nested basicInfo object.
            JsonObject route = seed.deepCopy();
            // Each copy gets the id 9911 - i, for example 9911 for i = 0, along with owner 10099
            // and a name numbered by i.
            route.addProperty("id", String.valueOf(9911 - i));
            route.addProperty("uid", "10099");
            route.getAsJsonObject("basicInfo").addProperty("name", "翻页我的线路" + i);
            return route;
        })) {
            NewLineActivity mine = MainScreen.fromMenu(NewLineActivity.class, "我的线路");
            // The arguments are a page size of 10, a total of 11, the last row's name, the
            // endpoint to check and the all-loaded text.
            TripPlanTests.pagesToTheEnd(mine.findViewById(R.id.list_view), 10, 11, "翻页我的线路10", "/route/interface/getRouteListByUser", "已加载全部内容");
        }
    }
}
