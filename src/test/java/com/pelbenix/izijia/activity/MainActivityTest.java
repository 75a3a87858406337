/*
 * Exercises MainActivity under Robolectric against the test backend. The tests cover a push extra
 * that opens a camp page, the hot-line list, the home banner pictures and the sliding side menu.
 * They also check starting without a mobile network and sending queued posts. For the posts, queue
 * writes a one-photo post into PostDataDBManager before MainActivity is built. Each post test then
 * waits until the post shows in the server's portal_interactions data and the queue is empty, or,
 * for a refused sign-in, until the failure toast appears. shownPictures, queue and post are
 * package-private statics, so other tests in the package can call them.
 */
package com.pelbenix.izijia.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.entity.MediaEntity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yd.activity.CampDetailActivity;
import com.pelbenix.izijia.yhm.PostDataBase.PostDataDBManager;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen with its home lists, a pushed message's screen, and the post queue. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheHotLinesAndOpensAPushedCamp() {
        CampTests.server();
        // The push extra is a JSON string with a camp detail address carrying campid=101 and type
        // 1. MainActivity must turn it into a CampDetailActivity start with id 101 during setup.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http://m.travel.example/camp/campdetail.html?campid=101\",\"type\":\"1\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CampDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));

        RecyclerView hot = CampTests.list((PullLoadMoreRecyclerView) main.findViewById(R.id.newhot_list_view));
        // The first row must hold 北京到内蒙古乌兰布统草原 before the count is checked, so the count of seven
        // is read only after data has arrived.
        TestBackend.waitFor(() -> CampTests.row(hot, 0).contains("北京到内蒙古乌兰布统草原"));
        assertEquals(7, hot.getAdapter().getItemCount());
    }

    @Test
    public void theMenuButtonOpensTheSideMenuAndBackOrAMenuTapClosesIt() {
        CampTests.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is taken as the first child of the content frame and cast to SlidingMenu, so
        // the cast fails if anything else sits there.
        SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        main.findViewById(R.id.home_menu_btn).performClick();
        // Idling the main looper runs any posted open or close work before isMenuShowing is read,
        // and each later check repeats this step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isMenuShowing());
        // Back is delivered straight to onKeyDown. With the menu open, it must close the menu.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isMenuShowing());

        main.findViewById(R.id.home_menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isMenuShowing());
        ListView items = main.findViewById(R.id.left_menu_list);
        // A tap on left-menu row 4, passed with no view, must also close an open menu.
        items.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isMenuShowing());
    }

    /** How many pictures under view show the server's picture (its 16 px placeholder). */
    static int shownPictures(View view) {
        // Recurses into every group and adds up what its leaves score. A leaf scores 1 only when
        // it is an ImageView holding a BitmapDrawable exactly 16 px wide; other drawables, widths
        // and views score 0. For example, a banner with three pages of which two have loaded
        // returns 2.
        if (view instanceof ViewGroup) {
            int n = 0;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += shownPictures(((ViewGroup) view).getChildAt(i));
            return n;
        }
        Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 16 ? 1 : 0;
    }

    @Test
    public void opensOnAWifiOnlyDevice() {
        CampTests.server();
        ConnectivityManager con = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, as on a wifi-only device, MainActivity must come up without
        // finishing itself.
        shadowOf(con).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void theHomeShowsTheBannerAndListPictures() {
        CampTests.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than one banner picture and at least one list picture must show. That needs the
        // image downloads to finish, hence the wait rather than a direct check.
        TestBackend.waitFor(() -> shownPictures(main.findViewById(R.id.home_banner_pager)) > 1
                && shownPictures(main.findViewById(R.id.newhot_list_view)) > 0);
    }

    /** A small JPEG file in the folder. */
    private static File photo(File dir) throws IOException {
        // The nanoTime suffix keeps file names distinct when several photos are written to the
        // same folder in one run.
        File photo = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Exactly eight bytes are written, which is the size the upload test expects the
            // server to record for the image.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return photo;
    }

    static PostDataDBManager queue(String msg) throws IOException {
        // Queues one post through toadd. It carries one photo path, its MediaEntity, its point
        // built latitude first, the message, the label 随手拍, the city 北京, a time string and the
        // same point as text. Callers poll the returned manager's ifHaveDatas to see whether the
        // queue has been emptied.
        Application app = RuntimeEnvironment.getApplication();
        File photo = photo(app.getCacheDir());
        MediaEntity media = new MediaEntity();
        media.setPath(photo.getPath());
        PostDataDBManager db = new PostDataDBManager(app);
        db.toadd(new ArrayList<>(Collections.singletonList(photo.getPath())), new ArrayList<>(Collections.singletonList(media)),
                new ArrayList<>(Collections.singletonList(new LatLonPoint(40.356188, 116.01617))),
                msg, "随手拍", "北京", "2024:06:20 10:00:00", "40.356188,116.01617");
        return db;
    }

    static JsonObject post(String summary) {
        // Returns the first server interaction whose summary equals the text. Null means no such
        // post has reached the server.
        for (JsonElement e : CampTests.server().data("portal_interactions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("summary").getAsString().equals(summary)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aQueuedPostIsSentWithItsPlaceAndLeavesTheQueue() throws IOException {
        CampTests.signIn("10086");
        // The post is queued after sign-in and before MainActivity is built, and the test expects
        // the activity's start to send it with uid 10086.
        PostDataDBManager db = queue("八达岭的清晨");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions are needed: the post on the server, and the queue empty, which shows the
        // entry is removed once it has been sent.
        TestBackend.waitFor(() -> post("八达岭的清晨") != null && db.ifHaveDatas() == 0);
        JsonObject sent = post("八达岭的清晨");
        assertEquals("10086", sent.get("uid").getAsString());
        assertEquals("11", sent.get("type").getAsString());
        JsonObject image = sent.getAsJsonArray("images").get(0).getAsJsonObject();
        // The place is named by AMap's web service (the stand-in) from the seeded sight there.
        assertEquals("北京市延庆区G6京藏高速58号出口", image.get("pic_exif_address").getAsString());
        // The point is queued latitude first, but geo is recorded as longitude,latitude with six
        // decimals, so 116.01617 becomes 116.016170.
        assertEquals("116.016170,40.356188", image.get("geo").getAsString());
        assertEquals(8, image.get("size").getAsInt());
        TestBackend.assertSentOverTls("/interaction/service/upload_data");
    }

    @Test
    public void aPostRefusedForAStaleSignInIsDroppedWithAMessage() throws IOException {
        CampTests.signIn("10086");
        // Replacing the stored auth value makes the server refuse the upload. The post must still
        // leave the queue, must not be on the server, and the failure toast must show.
        new com.froyo.commonjar.utils.SpUtil(RuntimeEnvironment.getApplication()).setValue("com.pelbenix.izijia.auth", "stale-token");
        PostDataDBManager db = queue("这条发不出去");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> "传输失败，请重新上传!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, db.ifHaveDatas());
        assertTrue(post("这条发不出去") == null);
    }

    @Test
    public void aPhotoPickedFromTheGalleryStaysOnTheDeviceOnceItsPostIsSent() throws IOException {
        CampTests.signIn("10086");
        Application app = RuntimeEnvironment.getApplication();
        // Unlike queue's photo in the cache folder, this file is reached only through the picker's
        // result, as a picture already on the device would be.
        File photo = photo(app.getFilesDir());
        PostEditActivity edit = Robolectric.buildActivity(PostEditActivity.class).setup().get();
        GridView grid = edit.findViewById(R.id.post_photo_grid);
        // Tapping the first grid cell's image starts a picker for a result. The test answers that
        // request with RESULT_OK and the photo's file Uri.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.post_photo_image).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) edit.findViewById(R.id.post_edit)).setText("相册里的长城");
        edit.findViewById(R.id.post_send_btn).performClick();

        // A new manager for the same app is used to poll the queue that PostEditActivity filled,
        // while MainActivity's start sends the post.
        PostDataDBManager db = new PostDataDBManager(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> post("相册里的长城") != null && db.ifHaveDatas() == 0);
        // Sending the post must not delete the picked file from the device.
        assertTrue(photo.exists());
    }
}
