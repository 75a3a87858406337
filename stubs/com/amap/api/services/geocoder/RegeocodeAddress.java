// Stand-in for AMap search SDK's RegeocodeAddress: the names of the place at a RegeocodeQuery's point (all empty when nothing was found), written from this project's callers.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mCityCode;
    private final String mAdCode;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String cityCode,
                     String adCode) {
        mFormatAddress = formatAddress;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mCityCode = cityCode;
        mAdCode = adCode;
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

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }
}
