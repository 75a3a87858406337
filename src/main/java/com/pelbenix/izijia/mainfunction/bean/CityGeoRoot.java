package com.pelbenix.izijia.mainfunction.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of AMap's geocoding service (restapi.amap.com/v3/geocode/geo), parsed with Gson:
 * {"status", "geocodes": [{"location": "lng,lat", ...}]}, one geocode per address asked for.
 */
public class CityGeoRoot {

    private List<Geocodes> geocodes;

    /**
     * Never null: a failed answer has no geocodes.
     */
    public List<Geocodes> getGeocodes() {
        if (geocodes == null) {
            geocodes = new ArrayList<Geocodes>();
        }
        return geocodes;
    }

    public void setGeocodes(List<Geocodes> geocodes) {
        this.geocodes = geocodes;
    }

    public static class Geocodes {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
