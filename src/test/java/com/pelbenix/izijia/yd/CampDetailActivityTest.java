/*
 * Opens CampDetailActivity with a camp id extra and checks, against the test backend, what it
 * shows and what it sends. open() builds and sets up the activity, then waits for the address
 * text. The tests then read views and click comment paging, an offer and the favourite. They
 * observe started intents, request counts from CampTests.served and the backend's md_favs data.
 * Camp "999" is built without open(), because that test waits for the loading view to hide rather
 * than for the address.
 */
package com.pelbenix.izijia.yd;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yd.activity.FavourableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camp's detail, its comments page by page, its offers and the favourite. */
@RunWith(RobolectricTestRunner.class)
public class CampDetailActivityTest {

    /**
     * Package-visible so other tests can open a detail; CampTests.server() starts the backend
     * before the activity's first request.
     */
    static CampDetailActivity open(String id) {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CampDetailActivity.class).putExtra("id", id);
        CampDetailActivity activity = Robolectric.buildActivity(CampDetailActivity.class, start).setup().get();
        // Waiting for the address means callers get the loaded detail rather than empty views.
        TestBackend.waitFor(() -> text(activity, R.id.camp_address_txt).length() > 0);
        return activity;
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(CampDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCampItsOffersAndItsCommentsPageByPage() {
        CampDetailActivity camp = open("101");
        assertEquals("千岛湖房车营地", text(camp, R.id.tv_title));
        assertEquals("浙江省杭州市淳安县千岛湖镇环湖北路88号", text(camp, R.id.camp_address_txt));
        assertEquals("0571-64881234", text(camp, R.id.camp_call_txt));
        // The count shows all 7 comments, although the list below starts with 3.
        assertEquals("评论(7)", text(camp, R.id.camp_comment_num));
        RecyclerView offers = camp.findViewById(R.id.listview_discount);
        // Offers bind after the detail; waiting for row 1 ensures at least two offers are laid
        // out.
        TestBackend.waitFor(() -> CampTests.row(offers, 1).size() > 0);
        assertTrue(CampTests.row(offers, 0).contains("豪华房车一晚"));
        assertTrue(CampTests.row(offers, 0).contains("¥680.00"));
        assertTrue(CampTests.row(offers, 0).contains("原价¥880.00"));

        ListView comments = camp.findViewById(R.id.camp_comment_list);
        // Comments come in pages: 3 first, then 2 more per tap (3, 5, 7), and the button is GONE
        // once all 7 are shown.
        assertEquals(3, comments.getAdapter().getCount());
        View more = camp.findViewById(R.id.more_comment_tv);
        more.performClick();
        TestBackend.waitFor(() -> comments.getAdapter().getCount() == 5);
        more.performClick();
        TestBackend.waitFor(() -> comments.getAdapter().getCount() == 7);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void theMapAndMoreCommentsButtonsOfACampNoLongerListedDoNothing() {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CampDetailActivity.class).putExtra("id", "999");
        CampDetailActivity camp = Robolectric.buildActivity(CampDetailActivity.class, start).setup().get();
        // Waits for the loading view to hide before tapping anything.
        TestBackend.waitFor(() -> camp.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // Tapping the view with id getItemViewType, the map button of the test name, must start no
        // activity.
        camp.findViewById(R.id.getItemViewType).performClick();
        assertNull(shadowOf(camp).getNextStartedActivity());
        // Comment requests are counted before and after the tap to show the more button sends
        // none.
        int comments = CampTests.served("/camp/api/get_total_content.php");
        camp.findViewById(R.id.more_comment_tv).performClick();
        assertEquals(comments, CampTests.served("/camp/api/get_total_content.php"));
    }

    @Test
    public void anOfferOpensItsPage() {
        CampDetailActivity camp = open("101");
        RecyclerView offers = camp.findViewById(R.id.listview_discount);
        TestBackend.waitFor(() -> CampTests.row(offers, 0).size() > 0);
        // The offer row's layout takes the click; the intent must carry the camp id as campId.
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camp_discount_item_layout).performClick();
        Intent next = shadowOf(camp).getNextStartedActivity();
        assertEquals(FavourableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("campId"));
    }

    @Test
    public void theFavouriteIsKeptForTheSignedInUser() {
        // Signs in before opening, so the detail reads the uid and token from preferences.
        CampTests.signIn("10086");
        CampDetailActivity camp = open("104");
        camp.findViewById(R.id.camp_collect_txt).performClick();
        // The favourite is confirmed as a record in the backend data with uid, type 24 and docid,
        // not just by the toast.
        TestBackend.waitFor(() -> CampTests.server().data("md_favs").toString()
                .contains("{\"uid\":\"10086\",\"type\":\"24\",\"docid\":\"104\"}"));
        TestBackend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh detail for the same camp must show the collected drawable, checked by the
        // resource it was created from.
        TextView again = open("104").findViewById(R.id.camp_collect_txt);
        TestBackend.waitFor(() -> again.getCompoundDrawables()[0] != null
                && shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.camp_shoucanghuise_icon2);
    }
}
