/*
 * Sends messages to the Android log at warn, error or debug level, each under a fixed tag, while
 * isDebug allows it.
 */
package com.pelbenix.izijia.dfyli.drive.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Always returns true, so every call in this class writes to the log.
     */
    public  static boolean  isDebug(){
        return true;
    }

    static final  public String LOG_WARN = "WARN";
    static  final public String LOG_ERROR = "ERROR";
    static  final  public String LOG_DEGUG = "DEBUG";

    public static void w(String msg){
        if (isDebug()){
            Log.w(LOG_WARN,msg);
        }
    }

    public static void e(String msg){
        if (isDebug()){
            Log.e(LOG_ERROR,msg);
        }
    }

    public static void d(String msg){
        if (isDebug()){
            Log.d(LOG_DEGUG,msg);
        }
    }

}
