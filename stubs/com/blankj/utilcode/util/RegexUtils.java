// Stand-in for AndroidUtilCode's RegexUtils: exact check of a mainland-China mobile number, written from this project's callers.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    // 11 digits: 1, then a carrier prefix digit 3-9, then 9 digits (e.g. 13812345678).
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
