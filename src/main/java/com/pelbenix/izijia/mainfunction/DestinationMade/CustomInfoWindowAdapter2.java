package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.pelbenix.izijia.mainfunction.bean.CityBean;

/**
 * Info window of the destination map: for a marker carrying a CityBean.Datas it shows the
 * destination's title and keywords, for any other marker its title and snippet.
 */
public class CustomInfoWindowAdapter2 extends CustomInfoWindowAdapter {

    public CustomInfoWindowAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (marker.getObject() instanceof CityBean.Datas) {
            CityBean.Datas data = (CityBean.Datas) marker.getObject();
            return buildWindow(data.getTitle(), data.getKeywords());
        }
        return super.getInfoWindow(marker);
    }
}
