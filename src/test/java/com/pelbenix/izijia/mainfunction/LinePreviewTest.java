/*
 * Opens LinePreviewActivity under Robolectric with a line id in the "id" extra and checks the day
 * rows its RecyclerView shows. The first test signs in, waits for the rows to bind and checks the
 * first day's texts. The second uses answered, which waits for a new server answer rather than for
 * a row count, because the expected result there is an empty list.
 */
package com.pelbenix.izijia.mainfunction;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.mainfunction.TimeMade.LinePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A saved line shows day by day with its cities, stops with the drive between them, and hotel. */
@RunWith(RobolectricTestRunner.class)
public class LinePreviewTest {

    @Test
    public void aSavedLineShowsItsDays() {
        TripPlanTests.signIn("10086");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinePreviewActivity.class).putExtra("id", "501");
        LinePreviewActivity screen = Robolectric.buildActivity(LinePreviewActivity.class, intent).setup().get();
        RecyclerView days = screen.findViewById(R.id.recyclerView);
        // The wait needs exactly two days and a first row with texts, so the assertions below read
        // a bound row and not an empty one.
        TestBackend.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2 && TripPlanTests.row(days, 0).size() > 0);
        List<String> first = TripPlanTests.row(days, 0);
        assertTrue(first.toString(), first.contains("杭州"));
        assertTrue(first.toString(), first.contains("西湖"));
        assertTrue(first.toString(), first.contains("灵隐寺"));
        assertTrue(first.toString(), first.contains("杭州西湖国宾馆"));
        // The drive between the two stops shows as a distance with its unit, e.g. 5.8km.
        assertTrue(first.toString(), first.contains("5.8km"));
    }

    /** The screen of line id once the server has answered, whatever it answered. */
    private static RecyclerView answered(String id) {
        // The request count is taken before the screen is built so the wait can require a higher
        // count. For example, if 3 requests were served before, the wait needs at least 4, which
        // only a request made by this screen can produce.
        int served = TripPlanTests.served("/route/interface/getRouteInfoByCustomId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinePreviewActivity.class).putExtra("id", id);
        LinePreviewActivity screen = Robolectric.buildActivity(LinePreviewActivity.class, intent).setup().get();
        RecyclerView days = screen.findViewById(R.id.recyclerView);
        // The wait has no row count in it, so it also ends when the adapter holds zero items.
        TestBackend.waitFor(() -> TripPlanTests.served("/route/interface/getRouteInfoByCustomId") > served && days.getAdapter() != null);
        return days;
    }

    @Test
    public void aLineThatIsNotTheUsersOrWithoutSignInShowsNoDays() {
        TripPlanTests.signIn("10086");
        // Signed in, the line id "999" still yields no days.
        assertEquals(0, answered("999").getAdapter().getItemCount());
        TripPlanTests.signOut();
        // After sign-out, the line that showed two days in aSavedLineShowsItsDays shows none.
        assertEquals(0, answered("501").getAdapter().getItemCount());
    }
}
