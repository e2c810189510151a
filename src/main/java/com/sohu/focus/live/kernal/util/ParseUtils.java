/*
 * Delegates parsing a long with a default to NumberUtils.
 */
package com.sohu.focus.live.kernal.util;

public class ParseUtils {

    public static long parseLong(String value, long def) {
        return NumberUtils.parseLong(value, def);
    }
}
