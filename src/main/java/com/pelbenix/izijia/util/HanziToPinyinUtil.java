/*
 * Turns text into a list of syllables and joins them, either as first letters or whole,
 * upper-cased. Names found in PLACE_READINGS are read from that table first. Runs of Han
 * characters go through a shared ICU transliterator made on first use. Each letter or digit
 * becomes its own entry. Null text gives an empty string.
 */
package com.pelbenix.izijia.util;

import android.icu.text.Transliterator;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pinyin keys for sorting and searching place names: "北京" gives the first letters "BJ" and the
 * full pinyin "BEIJING". Letters and digits in the name are kept as they are (upper-cased).
 */
public class HanziToPinyinUtil {
    private static final String TAG = "HanziToPinyinUtil";
    /** Place-name readings that the general Han-Latin table gets wrong. */
    private static final Map<String, String> PLACE_READINGS = new LinkedHashMap<String, String>();

    static {
        // The map keeps insertion order and is scanned at each position until the first key that
        // starts there, so a longer name must come before any single character it begins with.
        PLACE_READINGS.put("六安", "lu an");
        PLACE_READINGS.put("单县", "shan xian");
        PLACE_READINGS.put("蚌埠", "beng bu");
        PLACE_READINGS.put("重庆", "chong qing");
        PLACE_READINGS.put("厦", "xia");
        PLACE_READINGS.put("长", "chang");
    }

    /**
     * Built once and shared; unavailable stops further attempts after getInstance has failed.
     */
    private static Transliterator transliterator;
    private static boolean unavailable;

    /** Upper-case first letter of each syllable, e.g. "长沙" → "CS". */
    public static String getFirstPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : syllables(text)) {
            // Every entry is non-empty because addWords drops empty words, so charAt(0) cannot
            // fail.
            sb.append(syllable.charAt(0));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /** Upper-case pinyin of the whole text without spaces, e.g. "长沙" → "CHANGSHA". */
    public static String getFullPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : syllables(text)) {
            sb.append(syllable);
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    private static List<String> syllables(String text) {
        List<String> result = new ArrayList<String>();
        if (text == null) {
            return result;
        }
        // Consecutive Han characters gather here so the transliterator sees a whole run, and they
        // are flushed before any table match or other character so the order is kept; e.g. "重庆2"
        // gives chong, qing, 2, hence "CQ2".
        StringBuilder hanRun = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String reading = null;
            String word = null;
            for (Map.Entry<String, String> entry : PLACE_READINGS.entrySet()) {
                if (text.startsWith(entry.getKey(), i)) {
                    word = entry.getKey();
                    reading = entry.getValue();
                    break;
                }
            }
            if (word != null) {
                addHan(result, hanRun);
                addWords(result, reading);
                i += word.length();
                continue;
            }
            // This works per char, so a character outside the Basic Multilingual Plane, stored as
            // two surrogates, is neither Han nor a letter here and is dropped, as are spaces and
            // punctuation.
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                hanRun.append(c);
            } else {
                addHan(result, hanRun);
                if (Character.isLetterOrDigit(c)) {
                    result.add(String.valueOf(c));
                }
            }
            i++;
        }
        addHan(result, hanRun);
        return result;
    }

    private static void addHan(List<String> result, StringBuilder hanRun) {
        if (hanRun.length() == 0) {
            return;
        }
        Transliterator t = transliterator();
        if (t == null) {
            // Without the ICU table the characters themselves stand in for their readings.
            for (int k = 0; k < hanRun.length(); k++) {
                result.add(String.valueOf(hanRun.charAt(k)));
            }
        } else {
            // The output is split on whitespace, so each space-separated word becomes one entry.
            addWords(result, t.transliterate(hanRun.toString()));
        }
        hanRun.setLength(0);
    }

    private static void addWords(List<String> result, String words) {
        for (String word : words.trim().split("\\s+")) {
            if (word.length() > 0) {
                result.add(word);
            }
        }
    }

    private static synchronized Transliterator transliterator() {
        if (transliterator == null && !unavailable) {
            try {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                Log.e(TAG, "Han-Latin is not available: " + e);
                unavailable = true;
            }
        }
        return transliterator;
    }
}
