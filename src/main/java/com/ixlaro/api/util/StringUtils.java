package com.ixlaro.api.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Splits on the literal delimiter and keeps empty pieces, so "/tmp/a" gives "", "tmp", "a".
     */
    public static String[] split(String s, String delimiter) {
        return s.split(Pattern.quote(delimiter), -1);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A header value read byte for byte as ISO-8859-1, turned back into text in the local encoding.
     */
    public static String decode(String s) {
        return Unicode.localize(s);
    }
}
