/*
 * Holds one mutable integer that the whole program shares, starting at 1.
 */
package com.pelbenix.izijia.iCar.cons;

public class ActivityState {
    public static int activityState = 1;
}
