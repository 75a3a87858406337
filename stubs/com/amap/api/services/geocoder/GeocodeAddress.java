// Stand-in for AMap search SDK's GeocodeAddress: one place found for a GeocodeQuery, its point and names, written from this project's callers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint mLatLonPoint;
    private final String mFormatAddress;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mAdcode;

    /**
     * AMap's GeocodeAddress also carries township, neighborhood, building and level details, which
     * this stub does not.
     */
    GeocodeAddress(LatLonPoint latLonPoint, String formatAddress, String province, String city, String district,
                   String adcode) {
        mLatLonPoint = latLonPoint;
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mAdcode = adcode;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAdcode() {
        return mAdcode;
    }
}
