/*
 * Exercises the tour photo grid in TourMapFragment. The grid helper waits for the first page
 * before any step. A tag filter arrives over RxBus under TAG_TYPE, and a place filter comes from a
 * city tapped in MicroDesActivity, which the location button starts. Likes are checked against the
 * backend's md_tourmaps and md_likes data. Paging is checked by counting requests the backend
 * served for the tourmap path.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.microdrive.Community;
import com.pelbenix.izijia.microdrive.activity.MicroDesActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour photo grid, its tag filter, likes and paging. */
@RunWith(RobolectricTestRunner.class)
public class TourMapFragmentTest {

    /**
     * Returns the grid only once row 0 has content, so that later counts and filters are compared
     * against a loaded list and not an empty adapter.
     */
    private RecyclerView grid(TourMapFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_tour_map);
        TestBackend.waitFor(() -> Community.row(list, 0).size() > 0);
        return list;
    }

    @Test
    public void aTagPicksThePhotosThatCarryIt() {
        TourMapFragment page = Community.tab(TourMapFragment.class);
        RecyclerView list = grid(page);
        RxBus.getInstance().post(TourMapFragment.TAG_TYPE, "雪山");
        // The fixture data holds exactly two photos tagged 雪山. Row 1 is also waited on, because a
        // row can bind after the item count has changed.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && Community.row(list, 1).size() > 0);
        assertTrue(Community.row(list, 0).contains("雪山"));
        assertTrue(Community.row(list, 1).contains("雪山"));
        assertTrue(Community.row(list, 1).contains("米拉山口，海拔五千零一十三米"));
        // The header label shows the chosen tag after the 图片分类: prefix.
        assertEquals("图片分类:雪山", ((TextView) page.getView().findViewById(R.id.tout_map_image_type_text)).getText().toString());
    }

    @Test
    public void aPlaceFromTheCityListPicksItsPhotos() {
        TourMapFragment page = Community.tab(TourMapFragment.class);
        RecyclerView list = grid(page);
        page.getView().findViewById(R.id.tout_map_location_type).performClick();
        // Robolectric records a started activity instead of launching it, so the city list is
        // built by hand from the recorded intent.
        Intent pick = shadowOf(page.getActivity()).getNextStartedActivity();
        MicroDesActivity places = Robolectric.buildActivity(MicroDesActivity.class, pick).setup().get();
        ListView cities = places.findViewById(R.id.des_city_list);
        TestBackend.waitFor(() -> cities.getCount() > 0);
        int dunhuang = -1;
        // The index stays -1 when 敦煌 is not listed. If the name repeats, the last match wins.
        for (int i = 0; i < cities.getCount(); i++) if ("敦煌".equals(cities.getItemAtPosition(i))) dunhuang = i;
        cities.performItemClick(cities.getAdapter().getView(dunhuang, null, cities), dunhuang, dunhuang);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2 && Community.row(list, 1).size() > 0);
        assertTrue(Community.row(list, 0).contains("#敦煌"));
        assertTrue(Community.row(list, 1).contains("#敦煌"));
        // The location label shows the place after the 目的地: prefix, and both rows carry the #敦煌
        // mark.
        assertEquals("目的地:敦煌", ((TextView) page.getView().findViewById(R.id.tout_map_location_type_text)).getText().toString());
    }

    @Test
    public void aLikeCountsForTheSignedInUser() {
        Community.signIn("10090");
        RecyclerView list = grid(Community.tab(TourMapFragment.class));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's text is used to find its backend record. The wait below reads this same
        // object, so its like count reflects the backend as it changes.
        JsonObject first = Community.item("md_tourmaps", "info", ((TextView) row.findViewById(R.id.tv_recyclerview)).getText().toString());
        int likes = first.get("zan_num").getAsInt();
        row.findViewById(R.id.mirco_dian_zan_id).performClick();
        TestBackend.waitFor(() -> first.get("zan_num").getAsInt() == likes + 1);
        // The like must be stored with the signed-in uid, the type value as written and the
        // photo's itemid as docid. The match is on the exact serialized text, so the field order
        // matters too.
        assertTrue(Community.server().data("md_likes").toString()
                .contains("{\"uid\":\"10090\",\"type\":\"72\",\"docid\":\"" + first.get("itemid").getAsString() + "\"}"));
        TestBackend.waitFor(() -> "点赞成功".equals(Community.toast()));
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        RecyclerView list = grid(Community.tab(TourMapFragment.class));
        // The total and the served count are taken before scrolling, so the assertion measures
        // only the requests the scrolling causes.
        int total = Community.server().data("md_tourmaps").getAsJsonArray().size();
        int served = Community.served("/Interaction/wzj/tourmap/");
        for (int i = 0; i < 3; i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // Advances the main looper's clock by two seconds so that delayed work posted by the
            // scroll runs before the wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == total);
        }
        // After the first scroll fills the grid to the table's total, two more scrolls to the end
        // must not request again, so exactly one further request is served.
        assertEquals(served + 1, Community.served("/Interaction/wzj/tourmap/"));
    }
}
