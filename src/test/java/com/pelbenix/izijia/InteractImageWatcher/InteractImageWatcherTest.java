/*
 * Checks that tapping the second photo in an images-type post detail starts the image watcher with
 * both photos paged and the second one showing.
 */
package com.pelbenix.izijia.InteractImageWatcher;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A post's photos, opened at the one tapped in its detail. */
@RunWith(RobolectricTestRunner.class)
public class InteractImageWatcherTest {

    @Test
    public void opensAtTheTappedPhotoOfThePost() {
        CampTests.server();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class)
                .putExtra(InfoDetailActivity.EXTRA_DOCID, "6009").putExtra(InfoDetailActivity.EXTRA_URL, "")
                .putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, Constant.DETAIL_TYPE_IMAGES);
        InfoDetailActivity post = Robolectric.buildActivity(InfoDetailActivity.class, detail).setup().get();
        ViewGroup images = post.findViewById(R.id.info_detail_images);
        // The image views may not be there right after setup, so the main looper is run until the
        // detail holds two of them.
        TestBackend.waitFor(() -> images.getChildCount() == 2);
        assertEquals("海岸线小雨", ((TextView) post.findViewById(R.id.info_detail_name)).getText().toString());
        // The click only records the started intent on the activity's shadow, so the watcher is
        // built by hand from that intent next.
        images.getChildAt(1).performClick();
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(InteractImageWatcher.class.getName(), next.getComponent().getClassName());

        InteractImageWatcher watcher = Robolectric.buildActivity(InteractImageWatcher.class, next).setup().get();
        ViewPager pager = watcher.findViewById(R.id.imagewatcher_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // A current item of 1 shows the watcher opened at the tapped photo rather than at the
        // first.
        assertEquals(1, pager.getCurrentItem());
    }
}
