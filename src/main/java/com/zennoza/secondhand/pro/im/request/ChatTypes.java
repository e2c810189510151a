/*
 * Turns an integer chat type into its string key; type 2 maps to a combined key instead of its
 * number.
 */
package com.zennoza.secondhand.pro.im.request;

public class ChatTypes {

    /**
     * type=2 时返回组合键 "0+2"，否则直接转成字符串
     */
    public static String toTypeString(int type) {
        if (type == 2) {
            return getSpecialKey();
        }
        return String.valueOf(type);
    }

    private static String getSpecialKey() {
        return "0" + "+" + "2";
    }

}
