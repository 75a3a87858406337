/*
 * Checks two parts of the main activity. One is the left menu's update check, read against the
 * backend's portal_versions row with lid 1. The other is the map tab, whose markers, photo count
 * and navigation chooser are tested with a map app registered through the shadow package manager.
 * newest() returns the stored object itself, so editing its version inside a test changes what the
 * server offers until it is put back.
 */
package com.pelbenix.izijia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainActivity;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.service.DownloadService;
import com.pelbenix.izijia.yd.CampTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's update check and download, and the map's photos with navigation by an installed map app. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuAndMapTest {

    /** The newest online version that the server offers. */
    static JsonObject newest() {
        // Picks the row with lid 1 as the offered version. The object returned is the stored one,
        // so edits to it reach the server's answers.
        for (JsonElement e : CampTests.server().data("portal_versions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("lid").getAsString().equals("1")) return e.getAsJsonObject();
        }
        throw new AssertionError("no version 1");
    }

    static int downloads() {
        return newest().get("downloads").getAsInt();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        MainActivity main = MainScreen.start();
        // The download count is read first, so the check is that the update added exactly one
        // download.
        int before = downloads();
        MainScreen.menu(main, "检查更新");
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本2.3.0", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        offer.findViewById(R.id.btn_update).performClick();
        // Tapping update starts DownloadService, and its static mDownloadURL holds the file
        // address it was given.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://img.example/app/izijia-2.3.0.apk", DownloadService.mDownloadURL);
        TestBackend.waitFor(() -> downloads() == before + 1);

        // The installed version (2.2.0) offered again is no update.
        String offered = newest().get("version").getAsString();
        // When the installed version is offered, the check shows the up-to-date toast and opens no
        // new dialog, so the latest dialog is still the earlier offer.
        newest().addProperty("version", "2.2.0");
        try {
            MainScreen.menu(main, "检查更新");
            TestBackend.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(offer, ShadowDialog.getLatestDialog());
        } finally {
            // Put back in finally even if an assertion fails, so later update checks see the
            // original offer.
            newest().addProperty("version", offered);
        }
    }

    @Test
    public void theMapShowsNearbyPhotosAndNavigatesWithGaode() {
        CampTests.server();
        // Registers a package with Gaode's name so the app sees that map app as installed. No
        // Baidu package is registered, which the chooser's hidden Baidu option reflects.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        // Sets the static daohangState to 0 before the map is built, so a value left by an earlier
        // test in the same JVM does not carry in.
        MapFragment.daohangState = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment map = HomeListsTest.shown(main.getSupportFragmentManager(), MapFragment.class);
        // The container's first child is the MapView, and its AMap holds the markers and the click
        // listener.
        AMap aMap = ((MapView) ((ViewGroup) map.getView().findViewById(R.id.map_container)).getChildAt(0)).getMap();
        TextView count = map.getView().findViewById(R.id.map_photo_count);
        TestBackend.waitFor(() -> count.getText().toString().matches("附近照片 \\d+ 张"));
        assertTrue(!"附近照片 0 张".equals(count.getText().toString()));
        // The label's number must equal the number of markers on screen.
        assertEquals(count.getText().toString(), "附近照片 " + aMap.getMapScreenMarkers().size() + " 张");
        Marker gubei = null;
        for (Marker m : aMap.getMapScreenMarkers()) if ("古北水镇".equals(m.getTitle())) gubei = m;
        assertTrue(gubei != null);

        // Calls the map's registered marker listener directly with the found marker, as a tap on
        // it would.
        aMap.getOnMarkerClickListener().onMarkerClick(gubei);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_gaode).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_baidu).getVisibility());
        chooser.findViewById(R.id.ll_gaode).performClick();
        Intent navi = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // The navigation intent targets the Gaode package, with a URI whose lat starts with the
        // marker's 40.656.
        assertTrue(navi.getDataString().startsWith("androidamap://navi?sourceApplication=izijia&lat=40.656"));
    }
}
