// Stand-in for AMap location SDK's AMapLocation: an android.location.Location with an error code (0 for a fix) and the place names that AMap's web service gave for it, written from this project's callers.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No Android location provider could be asked (missing permission or no provider). */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    private String mStreet = "";
    private String mAddress = "";
    private String mCityCode = "";
    private String mAdCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getCountry() {
        return mCountry;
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

    public String getStreet() {
        return mStreet;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAdCode() {
        return mAdCode;
    }

    void setError(int code, String info) {
        mErrorCode = code;
        mErrorInfo = info;
    }

    void setPlace(String country, String province, String city, String district, String street, String address,
                  String cityCode, String adCode) {
        mCountry = country;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mStreet = street;
        mAddress = address;
        mCityCode = cityCode;
        mAdCode = adCode;
    }

    @Override
    public String toString() {
        return super.toString() + " errorCode=" + mErrorCode + " " + mProvince + mCity + mDistrict + " " + mAddress;
    }
}
