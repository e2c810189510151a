package com.sohu.focus.live.kernal.util;

public class UnreadFormatter {

    /**
     * 未读数文本转为角标数字，无法解析时返回默认值
     */
    public static int format(String text, int def) {
        return NumberUtils.parseInt(text, def);
    }
}
