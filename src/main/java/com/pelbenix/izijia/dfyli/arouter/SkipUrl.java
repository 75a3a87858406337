/*
 * Defines route path strings for ARouter navigation. The fields are public, static and non-final,
 * so any code can reassign them at runtime.
 */
package com.pelbenix.izijia.dfyli.arouter;

public class SkipUrl {

    public static String URL_FRA_YZCX = "/dfyli/fragment/chuxu";
    //绑定姓名
    public static String URL_FRA_NAME = "/dfyli/fragment/name";
    public static String URL_FRA_PASSW = "/dfyli/fragment/passw";
    public static String URL_FRA_TEL = "/dfyli/fragment/tel";
    public static String URL_FRA_OVER = "/dfyli/fragment/over";
    public static String URL_FRA_LOCAL = "/dfyli/fragment/local";

}
