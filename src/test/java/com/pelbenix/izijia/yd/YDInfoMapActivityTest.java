/*
 * Checks that YDInfoMapActivity centres its map camera on the position given in the geo extra,
 * passed together with a name extra.
 */
package com.pelbenix.izijia.yd;

import android.content.Intent;

import com.amap.api.maps.MapView;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YDInfoMapActivityTest {

    @Test
    public void showsThePlaceFromGeoAndName() {
        // geo is given as longitude then latitude, so 30.28 is the latitude the camera target must
        // have.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YDInfoMapActivity.class)
                .putExtra("geo", "120.15,30.28").putExtra("name", "西湖营地");
        YDInfoMapActivity activity = Robolectric.buildActivity(YDInfoMapActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.yd_info_map);
        // Allows a difference of up to 0.01 degrees.
        assertEquals(30.28, map.getMap().getCameraPosition().target.latitude, 0.01);
    }
}
