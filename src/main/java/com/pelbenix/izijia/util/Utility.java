package com.pelbenix.izijia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers for building request URLs.
 */
public class Utility {

    /**
     * The text encoded for a URL query value in UTF-8 (a token such as "a+b/c=" becomes
     * "a%2Bb%2Fc%3D"); "" for null.
     */
    public static String getUTF8XMLString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
