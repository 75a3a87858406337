/*
 * Shared request codes, result codes and Intent extra keys for screen-to-screen calls.
 * REQUEST_LOCAL_CODE and REQUEST_CODE are both 1, and REQUEST_CAR_CODE and RESULT_COED are both 2.
 */
package com.pelbenix.izijia.dfyli.drive.base;

public class Content {
    public static final int REQUEST_CAR_CODE = 2;
    public static final int REQUEST_HOTEL_CODE = 3;
    public static final int REQUEST_LOCAL_CODE = 1;
    public static final String ORDER_DEATIL = "order";
    public static final int RESULT_COED = 2;
    public static final int REQUEST_CODE = 1;
    public static final String ORDER_ITEM_DEATIL = "oreder_item";
    /**
     * Status value compared against server responses to mean success.
     */
    public static final int SUCCESS_CODE=0;
}
