/*
 * Robolectric tests for the special-activity and bulletin lists. Each builds the activity, waits
 * through filled until the adapter holds the expected number of rows, and checks a row's texts. It
 * then clicks row 0 and reads the next started intent from the application shadow to check the
 * page it opens and its extra. The bulletin test also loads a second page, then tries once more
 * and finds the end.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.activityBulletin.BulletinActivity;
import com.pelbenix.izijia.activity.activitySpecial.SpecialActivity;
import com.pelbenix.izijia.activity.portal.AWebViewActivity;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Special activities and bulletins, newest first, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {

    /**
     * The main looper runs until the adapter is set and holds exactly rows items; a count that
     * never matches lets waitFor's 60 s timeout fail the test.
     */
    static ListView filled(ListView list, int rows) {
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void specialActivitiesOpenTheirTourGroups() {
        CampTests.server();
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
        ListView list = filled(special.findViewById(R.id.lv_special), 3);
        assertTrue(CampTests.texts(list.getAdapter().getView(0, null, list)).contains("川藏线318国道12日自驾团：摄影季"));
        // A null view and position 0 call the list's item listener as a tap on the first row
        // would.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", next.getStringExtra("id"));
    }

    @Test
    public void bulletinsShowTheirDateAndOpenTheirPage() {
        CampTests.server();
        BulletinActivity bulletin = Robolectric.buildActivity(BulletinActivity.class).setup().get();
        ListView list = filled(bulletin.findViewById(R.id.lv_bulletin), 10);
        assertTrue(CampTests.texts(list.getAdapter().getView(0, null, list)).contains("关于端午节期间客服时间调整的公告"));
        // the second page follows the first, then there is no more
        pullUp(bulletin.findViewById(R.id.refresh_view));
        // 12 rows after one load-more means the second page added 2 rows to the first 10.
        filled(list, 12);
        assertTrue(CampTests.texts(list.getAdapter().getView(10, null, list)).contains("春节期间订单处理说明"));
        assertTrue(CampTests.texts(list.getAdapter().getView(11, null, list)).contains("新版本2.2.0上线：路书分享"));
        pullUp(bulletin.findViewById(R.id.refresh_view));
        // The third load adds nothing: the toast text is checked and the list keeps its 12 rows.
        assertEquals("没有更多了。。", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.travel.example/notice/401.html", next.getStringExtra("url"));
    }

    /** What pulling the list up at its end does (the gesture itself needs a real scroll). */
    private static void pullUp(XRefreshView refresh) {
        try {
            // The listener comes from XRefreshView's private mListener field, so a renamed field
            // surfaces as the IllegalStateException below.
            Field f = XRefreshView.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((XRefreshView.XRefreshViewListener) f.get(refresh)).onLoadMore(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
