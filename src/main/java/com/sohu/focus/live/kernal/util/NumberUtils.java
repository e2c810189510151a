/*
 * Parses decimal integers and returns the caller's default instead of throwing; toInt and toLong
 * are aliases for the two parse methods.
 */
package com.sohu.focus.live.kernal.util;

/**
 * 数字解析：解析失败时返回给定的默认值
 */
public class NumberUtils {

    public static int parseInt(String value, int def) {
        try {
            // Null, empty text, spaces, a sign alone or an out-of-range value all throw
            // NumberFormatException; for example, "2147483648" yields def.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String value, long def) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String value, int def) {
        return parseInt(value, def);
    }

    public static long toLong(String value, long def) {
        return parseLong(value, def);
    }
}
