package com.talvebex.yyb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MathUtils {

    /**
     * Seconds since 1970 as "yyyy-MM-dd HH:mm"; "" when the text is no number.
     */
    public static String timestamp2String(String seconds) {
        try {
            // Times 1000 because Date takes milliseconds. The text is formatted in the device's
            // time zone, and null text throws and gives "" too.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /** Two decimals with a point, e.g. 119 gives "119.00" (callers parse it back). */
    public static String setMoneyFormat(float value) {
        // Locale.US keeps "." as the separator whatever the device locale, so 0.5 gives "0.50" and
        // never "0,50".
        return String.format(Locale.US, "%.2f", value);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String s) {
        // matches needs the whole string to fit, so spaces or a "+86" prefix fail.
        return s.matches("1\\d{10}");
    }

    /** A real name in Chinese characters (with "·" for names of two parts). */
    public static boolean isName(String s) {
        // At least two characters from the common CJK range or "·"; Latin letters fail.
        return s.matches("[\\u4e00-\\u9fa5·]{2,}");
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdNumber(String s) {
        // The whole string must fit one of the two shapes; a lower-case x is accepted too.
        return s.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
