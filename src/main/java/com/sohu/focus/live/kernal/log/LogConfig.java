/*
 * Groups public static switches that any code can read or set; only buildType starts with a
 * non-default value.
 */
package com.sohu.focus.live.kernal.log;

/**
 * 日志与调试开关
 */
public class LogConfig {

    public static boolean debug;
    public static String buildType = "release";
    public static boolean debugMode;
    public static int level;
    public static boolean enabled;
    public static boolean debugEnabled;
    public static boolean verbose;
}
