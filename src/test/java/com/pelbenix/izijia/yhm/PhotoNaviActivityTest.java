/*
 * Checks the preview of a route to a spot and its navigation button. locate enables GPS on the
 * shadowed LocationManager, feeds it a fix and waits until the application's stored location has
 * that latitude; gps builds on locate to turn GPS on or off after a fix in Beijing. open starts
 * the preview directly with one spot and a zoom of 12, while the first test reaches the preview
 * through the destination-made planning flow. The tests cover the drawn route and the
 * navigation-app dialog, the zoom before any fix, and the settings prompt when GPS is off.
 */
package com.pelbenix.izijia.yhm;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.LinesDetailMapActivity;
import com.pelbenix.izijia.customDialog.DaohangDialog;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.DestinationMadeTest;
import com.pelbenix.izijia.mainfunction.DestinationMade.DesMadeSearchActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.InfoSceDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route preview from here to a spot, and the navigation apps it offers. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNaviActivityTest {

    /** GPS on or off, with a fix in Beijing delivered to the app, named by AMap's web service. */
    private static void gps(boolean on) {
        // The fix is taken with GPS on and the provider is switched afterwards, so the app holds a
        // location even when GPS ends up off.
        LocationManager lm = locate(39.9042, 116.4074);
        // The city name comes from a lookup of the fix; asserting it here stops the test from
        // going on without a named city.
        assertEquals("北京", iDriveApplication.app().getLocation().getCity());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** A GPS fix at the place, once the app has it. */
    public static LocationManager locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the fix is delivered; gps() switches it off afterwards when asked.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // A current timestamp gives the fix a real time instead of zero.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Latitude is compared with ==, because the stored location is expected to carry the same
        // double that was simulated.
        TestBackend.waitFor(() -> iDriveApplication.app().getLocation() != null
                && iDriveApplication.app().getLocation().getLatitude() == latitude);
        return lm;
    }

    private static PhotoNaviActivity open() throws Exception {
        ArrayList<LinesDetailUploadEntity.ViewSpot> spots = new ArrayList<>();
        // The geo string puts longitude first: 117.2713 cannot be a latitude, since latitudes stay
        // within ±90.
        spots.add(new LinesDetailUploadEntity.ViewSpot(new JSONObject("{\"id\":\"S501\",\"name\":\"古北水镇\",\"geo\":\"117.2713,40.6562\"}")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoNaviActivity.class)
                .putExtra(LinesDetailMapActivity.EXTRA_VIEWPOTS, spots).putExtra("zoomLevel", 12f);
        return Robolectric.buildActivity(PhotoNaviActivity.class, start).setup().get();
    }

    /** Main screen → 定制线路 → 按目的地定制 (北京 to 承德) → a photo spot's card → its detail → 导航到这里. */
    @Test
    public void aSpotsNavigationShowsTheRouteToItAndOffersTheNavigationApps() {
        gps(true);
        DesMadeSearchActivity search = DestinationMadeTest.search(DestinationMadeTest.plan(), "北京", "承德");
        AMap map = DestinationMadeTest.map(search);
        // The photo spot's marker appears only after the map's data has loaded, so the test waits
        // for its title before clicking.
        TestBackend.waitFor(() -> DestinationMadeTest.titles(map).contains("雪后的故宫角楼"));
        // Calls the map's marker-click listener directly, as a tap on that marker would.
        map.getOnMarkerClickListener().onMarkerClick(DestinationMadeTest.marker(map, "雪后的故宫角楼"));
        search.findViewById(R.id.view_boom_add).performClick();
        InfoSceDetailActivity detail = DestinationMadeTest.next(search, InfoSceDetailActivity.class);
        detail.findViewById(R.id.photo_navi_tv).performClick();
        PhotoNaviActivity preview = DestinationMadeTest.next(detail, PhotoNaviActivity.class);

        TextView summary = preview.findViewById(R.id.routeandtime_tv);
        // The summary is filled with distance and time once a route has been calculated; the 公里/
        // text shows that it is filled.
        TestBackend.waitFor(() -> summary.getText().toString().contains("公里/"));
        // The last route point is the destination and is compared with the spot's coordinates to
        // six decimals.
        List<NaviLatLng> route = AMapNavi.getInstance(preview).getNaviPath().getCoordList();
        assertEquals(39.922812, route.get(route.size() - 1).getLatitude(), 1e-6);
        assertEquals(116.392601, route.get(route.size() - 1).getLongitude(), 1e-6);
        // With GPS on, the navigation button opens the dialog that offers the navigation apps.
        preview.findViewById(R.id.photoNavi).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DaohangDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void beforeTheFirstFixThePreviewOpensAtItsZoom() throws Exception {
        PhotoNaviActivity preview = open();
        shadowOf(Looper.getMainLooper()).idle();
        // No fix was simulated in this test, so the application has no location yet.
        assertEquals(null, iDriveApplication.app().getLocation());
        assertEquals(12f, ((MapView) preview.findViewById(R.id.photonav_map)).getMap().getCameraPosition().zoom, 1e-3);
    }

    @Test
    public void withGpsOffItAsksToTurnItOn() throws Exception {
        gps(false);
        PhotoNaviActivity preview = open();
        preview.findViewById(R.id.photoNavi).performClick();
        // With GPS off, the button opens the system location settings and shows a toast instead of
        // navigating.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(preview).getNextStartedActivity().getAction());
        assertEquals("GPS没有打开,不能开启导航!", ShadowToast.getTextOfLatestToast());
    }
}
