/*
 * Checks the community tab of the main screen: its four page titles, and that the first tour-photo
 * list loads rows. It checks the publish button sends a signed-out user to login and opens the
 * publish menu for a signed-in one. It also checks three list adapters register RxBus streams
 * while their pages are shown and drop them when the main activity is destroyed. Stream counts
 * come from streams(), which reads RxBus's private subjects map by reflection. They are compared
 * with a baseline taken before the main activity starts.
 */
package com.pelbenix.izijia.microdrive.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.adapter.ActivitiesAdapter;
import com.pelbenix.izijia.microdrive.adapter.QuestionAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteAdapter;
import com.pelbenix.izijia.microdrive.tourmap.IssueTourMapActivity;
import com.pelbenix.izijia.microdrive.tourmap.TourMapFragment;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.view.MicroIssueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community tab of the main screen, its four pages and the publish menu of its header; its lists
 * leave the event bus when the main screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroDriveFragmentTest {

    @Test
    public void showsFourTabsWithTheTourPhotosFirst() {
        MicroDriveFragment home = Community.home();
        assertEquals(Arrays.asList("旅图", "活动", "游记", "问答"),
                Community.texts(home.getView().findViewById(R.id.view_pager_indicator_id)));
        // Draining the main looper lets the view pager attach its page fragments before the
        // fragment manager is searched; otherwise page could stay null.
        shadowOf(Looper.getMainLooper()).idle();
        TourMapFragment page = null;
        for (Fragment f : home.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TourMapFragment) page = (TourMapFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_tour_map);
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
    }

    @Test
    public void itsListsStopTakingCountUpdatesOnceTheMainScreenCloses() throws Exception {
        Community.server();
        String[] tags = {ActivitiesAdapter.VIEW_NOTIFICATION, TravelNoteAdapter.VIEW_NOTIFICATION, QuestionAdapter.VIEW_NOTIFICATION};
        int[] before = new int[tags.length];
        // The baseline is taken per tag before the main activity exists, so streams already on the
        // bus don't count toward the checks.
        for (int i = 0; i < tags.length; i++) before[i] = streams(tags[i]);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MicroDriveFragment home = MainScreen.tab(main.get(), R.id.main_tab_community, MicroDriveFragment.class);
        // Pages 1 to 3 are shown in turn with the looper drained each time, so each page's list is
        // created and registers its stream.
        for (int page = 1; page < 4; page++) {
            ((ViewPager) home.getView().findViewById(R.id.view_pager_id)).setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < tags.length; i++) assertTrue(tags[i], streams(tags[i]) > before[i]);

        // Destroying the main activity must bring every tag back to exactly its baseline count,
        // not merely below the raised count.
        main.pause().stop().destroy();
        for (int i = 0; i < tags.length; i++) assertEquals(tags[i], before[i], streams(tags[i]));
    }

    /** How many streams the bus holds under tag. */
    @SuppressWarnings("unchecked")
    private static int streams(String tag) throws ReflectiveOperationException {
        // Reflection ties this helper to a private field named subjects holding a Map of lists
        // keyed by tag; a tag with no entry counts as zero.
        Field subjects = RxBus.class.getDeclaredField("subjects");
        subjects.setAccessible(true);
        List<?> list = ((Map<Object, List<?>>) subjects.get(RxBus.getInstance())).get(tag);
        return list == null ? 0 : list.size();
    }

    @Test
    public void theHeaderSendsAnUnsignedUserToLogin() {
        Community.signOut();
        MicroDriveFragment home = Community.home();
        home.getView().findViewById(R.id.issue_all_id).performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must also carry the notgotohomepage extra set to true.
        assertTrue(next.getBooleanExtra("notgotohomepage", false));
    }

    @Test
    public void aSignedInUserPicksWhatToPublish() {
        Community.signIn("10086");
        MicroDriveFragment home = Community.home();
        home.getView().findViewById(R.id.issue_all_id).performClick();
        // For a signed-in user the button shows the menu dialog rather than starting an activity;
        // its tour-map entry then starts IssueTourMapActivity from the host activity.
        MicroIssueDialog menu = (MicroIssueDialog) ShadowDialog.getLatestDialog();
        View tourMap = menu.findViewById(R.id.micro_issue_tour_map_id);
        tourMap.performClick();
        assertEquals(IssueTourMapActivity.class.getName(),
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
