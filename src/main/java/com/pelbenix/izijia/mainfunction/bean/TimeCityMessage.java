/*
 * Immutable message carrying a what code, a city and a list position; the constructor stores its
 * message argument in city.
 */
package com.pelbenix.izijia.mainfunction.bean;

public class TimeCityMessage {
    public final int what;
    public final String city;
    public final int position;

    public TimeCityMessage(int what, String message, int position) {
        this.what = what;
        this.city = message;
        this.position = position;
    }
}
