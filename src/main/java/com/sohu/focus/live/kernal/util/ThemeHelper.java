package com.sohu.focus.live.kernal.util;

public class ThemeHelper {

    /**
     * 会话列表的消息摘要是否以渐变色绘制
     */
    public static boolean isGradientEnabled() {
        return true;
    }
}
