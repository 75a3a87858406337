/*
 * Drives CampDetailActivity2 under Robolectric against the test backend, opening the camp page for
 * an id and then tapping its favourite text. With no stored uid, the tap must start LoginActivity
 * for a result, carrying the camp id. With a signed-in user, the tap must store a favourite record
 * on the server. A second page opened for the same camp must then show the favourite icon.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The camp page opened from the splash advert, and its favourite (signing in first). */
@RunWith(RobolectricTestRunner.class)
public class CampDetailActivity2Test {

    /**
     * The backend is started before the activity is built so that the page's requests have a
     * server to reach. The filled address text marks the camp as loaded, and callers tap the
     * favourite only after that.
     */
    static CampDetailActivity2 open(String id) {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CampDetailActivity2.class).putExtra("id", id);
        CampDetailActivity2 camp = Robolectric.buildActivity(CampDetailActivity2.class, start).setup().get();
        TestBackend.waitFor(() -> ((TextView) camp.findViewById(R.id.camp_address_txt)).getText().length() > 0);
        return camp;
    }

    @Test
    public void anUnsignedUserIsSentToSignInFirst() {
        // Removing the stored uid makes this test run with no signed-in user, so the favourite tap
        // has to go through sign-in.
        new com.froyo.commonjar.utils.SpUtil(RuntimeEnvironment.getApplication()).remove("com.pelbenix.izijia.uid");
        CampDetailActivity2 camp = open("102");
        assertEquals("竹海里的帐篷营地", ((TextView) camp.findViewById(R.id.camp_title_txt)).getText().toString());
        camp.findViewById(R.id.camp_collect_txt).performClick();
        ShadowActivity.IntentForResult login = shadowOf(camp).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // 256 is the request code the camp page passes when it starts sign-in, and the camp id 102
        // travels with it as the id extra.
        assertEquals(256, login.requestCode);
        assertEquals("102", login.intent.getStringExtra("id"));
    }

    @Test
    public void aSignedInUserKeepsTheCampAsAFavourite() {
        CampTests.signIn("10087");
        CampDetailActivity2 camp = open("102");
        camp.findViewById(R.id.camp_collect_txt).performClick();
        // The favourite is matched by its JSON text in the md_favs data, so uid 10087, type 24 and
        // docid 102 must appear in exactly this key order and quoting.
        TestBackend.waitFor(() -> CampTests.server().data("md_favs").toString()
                .contains("{\"uid\":\"10087\",\"type\":\"24\",\"docid\":\"102\"}"));
        // A freshly opened page for camp 102 must read the favourite back from the server. Its
        // collect text then gets camp_shoucanghuise_icon2 as its left compound drawable, which is
        // index 0.
        TextView again = open("102").findViewById(R.id.camp_collect_txt);
        TestBackend.waitFor(() -> again.getCompoundDrawables()[0] != null
                && shadowOf(again.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.camp_shoucanghuise_icon2);
    }
}
