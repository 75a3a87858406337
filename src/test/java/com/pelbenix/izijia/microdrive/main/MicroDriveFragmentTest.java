package com.pelbenix.izijia.microdrive.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.tourmap.IssueTourMapActivity;
import com.pelbenix.izijia.microdrive.tourmap.TourMapFragment;
import com.pelbenix.izijia.microdrive.view.MicroIssueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab of the main screen, its four pages and the publish menu of its header. */
@RunWith(RobolectricTestRunner.class)
public class MicroDriveFragmentTest {

    @Test
    public void showsFourTabsWithTheTourPhotosFirst() {
        MicroDriveFragment home = Community.home();
        assertEquals(Arrays.asList("旅图", "活动", "游记", "问答"),
                Community.texts(home.getView().findViewById(R.id.view_pager_indicator_id)));
        shadowOf(Looper.getMainLooper()).idle();
        TourMapFragment page = null;
        for (Fragment f : home.getActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TourMapFragment) page = (TourMapFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_tour_map);
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
    }

    @Test
    public void theHeaderSendsAnUnsignedUserToLogin() {
        Community.signOut();
        MicroDriveFragment home = Community.home();
        home.getView().findViewById(R.id.issue_all_id).performClick();
        Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("notgotohomepage", false));
    }

    @Test
    public void aSignedInUserPicksWhatToPublish() {
        Community.signIn("10086");
        MicroDriveFragment home = Community.home();
        home.getView().findViewById(R.id.issue_all_id).performClick();
        MicroIssueDialog menu = (MicroIssueDialog) ShadowDialog.getLatestDialog();
        View tourMap = menu.findViewById(R.id.micro_issue_tour_map_id);
        tourMap.performClick();
        assertEquals(IssueTourMapActivity.class.getName(),
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
