// Stand-in for the TRS app framework's StringUtil, written from this project's callers.
package com.trs.util;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
