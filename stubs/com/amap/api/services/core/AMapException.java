// Stand-in for AMap search SDK's AMapException: the result codes that the search stand-ins hand to their listeners (1000 is success, as the callers test), written from this project's callers.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The stand-in's code for a search that found nothing (AMap's web service knew no such place). */
    public static final int CODE_AMAP_NO_RESULT = 1900;
    /** The stand-in's code for a query missing what it needs (no start or end point, no point, no name). */
    public static final int CODE_AMAP_INVALID_PARAMETER = 1901;

    private final int mErrorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
