package com.pelbenix.izijia.yhm;

import android.os.Looper;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.activity.MainScreen;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.yd.CampTests;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalCustomMadeActvity2;
import com.pelbenix.izijia.yhm.CustomMadeactivity.NormalMadeMapActivity;
import com.pelbenix.izijia.yhm.fragments.CustomMadeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the main screen's custom tab: the tailor-made form's map joins the start, the via
 * place and the destination where AMap's web service (the stand-in) places them.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalMadeMapActivityTest {

    private static CityEntity city(String name) {
        CityEntity c = new CityEntity();
        c.setName(name);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<Polyline> lines(AMap map) {
        try {
            Field f = AMap.class.getDeclaredField("mPolylines");
            f.setAccessible(true);
            return (List<Polyline>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 常规定制 form, opened from the main screen's custom tab. */
    private static NormalCustomMadeActvity2 form() {
        CampTests.server();
        CustomMadeFragment tab = MainScreen.tab(MainScreen.start(), R.id.main_tab_custom, CustomMadeFragment.class);
        return MainScreen.open(NormalCustomMadeActvity2.class,
                MainScreen.tap(tab.getActivity(), R.id.yhm_ll_normal));
    }

    /** The points of the route the form's map draws from 北京 through via to 济南. */
    private static List<LatLng> route(String via) {
        NormalCustomMadeActvity2 form = form();
        // what the start, via-place and destination city screens leave behind
        NormalCustomMadeActvity2.NormalStartCity = city("北京");
        NormalCustomMadeActvity2.NormalDistanceCity = city("济南");
        NormalCustomMadeActvity2.MyviaPlaceDatasList.add(0, city(via));
        form.findViewById(R.id.yhm_iv_map).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        NormalMadeMapActivity map = Robolectric.buildActivity(NormalMadeMapActivity.class, asked.intent).setup().get();
        AMap aMap = ((MapView) map.findViewById(R.id.normalmade_map)).getMap();
        // the route is drawn a second after the last city is answered
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !lines(aMap).isEmpty();
        });
        return lines(aMap).get(0).getPoints();
    }

    @Test
    public void theMapJoinsTheChosenCitiesAtTheirPlaces() {
        List<LatLng> points = route("天津");
        assertEquals(3, points.size());
        assertEquals(39.904030, points.get(0).latitude, 1e-6);
        assertEquals(117.200983, points.get(1).longitude, 1e-6);
        assertEquals(36.651216, points.get(2).latitude, 1e-6);
    }

    @Test
    public void takingOffTheOnlyViaPlaceKeepsTheFormsEmptySlot() {
        NormalCustomMadeActvity2 form = form();
        NormalCustomMadeActvity2.MyviaPlaceDatasList.add(0, city("天津"));
        form.findViewById(R.id.normal_next).performClick();
        // back on the form: 天津 is taken off again, and the form goes on without via places
        ListView vias = form.findViewById(R.id.viaplace_listview);
        vias.getAdapter().getView(0, null, vias).findViewById(R.id.normal_viaplace_select2).performClick();
        form.findViewById(R.id.normal_next).performClick();
        assertEquals(1, vias.getAdapter().getCount());
    }

    @Test
    public void aViaPlaceTheMapCannotFindIsLeftOffTheRoute() {
        List<LatLng> points = route("无名镇");
        assertEquals(2, points.size());
        assertEquals(36.651216, points.get(1).latitude, 1e-6);
    }
}
