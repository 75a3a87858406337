package com.pelbenix.izijia.util;

/**
 * Numbers written in Chinese numerals, as in the day titles "第一天", "第十二天".
 */
public class NumberFormatUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 1 → 一, 10 → 十, 12 → 十二, 20 → 二十, 105 → 一百零五, 1010 → 一千零一十. Values from 10000 up
     * are written with Arabic digits.
     */
    public static String formatInteger(int number) {
        if (number < 0) {
            return "负" + formatInteger(-number);
        }
        if (number >= 10000) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        String text = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                pendingZero = sb.length() > 0;
                continue;
            }
            if (pendingZero) {
                sb.append(DIGITS[0]);
                pendingZero = false;
            }
            // 10-19 are read 十, 十一 ... rather than 一十, 一十一.
            if (!(digit == 1 && unit == 1 && i == 0)) {
                sb.append(DIGITS[digit]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
