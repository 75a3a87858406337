package com.pelbenix.izijia.yhm;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.fragments.SearchMyAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J17: searching users by nickname and opening one's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchMyAttentionActivityTest {

    @Test
    public void theMatchingUsersAreListedAndOneOpensTheirPage() {
        CampTests.server();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchMyAttentionActivity.class).putExtra("keywords", "老");
        SearchMyAttentionActivity activity = Robolectric.buildActivity(SearchMyAttentionActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.searchfriends_list);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("越野老周", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("未填写", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10090", next.getStringExtra("10090"));
    }
}
