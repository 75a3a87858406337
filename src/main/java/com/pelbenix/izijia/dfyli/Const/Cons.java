/*
 * Holds two mutable static values that any code can read or change, without synchronization.
 */
package com.pelbenix.izijia.dfyli.Const;

public class Cons {

    public static boolean isAD = false;
    public static int idrive_order_state = 0;
}
