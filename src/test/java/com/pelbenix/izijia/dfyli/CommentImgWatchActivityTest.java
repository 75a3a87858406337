/*
 * Starts the full-screen review photo viewer with a '|'-joined string of image URLs. It checks
 * that the pager gets one page per URL, opens on the first, can move to the last, and that the
 * back image finishes the activity.
 */
package com.pelbenix.izijia.dfyli;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.CommentImgWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A review's photos full-screen, one page each. */
@RunWith(RobolectricTestRunner.class)
public class CommentImgWatchActivityTest {

    @Test
    public void eachPhotoOfTheBarJoinedListGetsAPageAndBackCloses() {
        // Three URLs separated by '|' should split into three pager pages.
        Intent intent = new Intent().putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY,
                "http://img.example/trip/comment/3001_1.jpg|http://img.example/trip/comment/3001_2.jpg|http://img.example/trip/comment/3001_3.jpg");
        CommentImgWatchActivity watch = RentTests.start(CommentImgWatchActivity.class, intent);
        ViewPager pager = watch.findViewById(R.id.imagewatcher_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        watch.findViewById(R.id.image_back).performClick();
        assertTrue(watch.isFinishing());
    }
}
