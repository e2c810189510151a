/*
 * Drops entries below the configured level, adds the global tag in front, appends caller locations
 * taken from the stack, and writes each entry to logcat and, if one was given, to the printer.
 * init must run before print, because config is null until then; Logger checks isInitialized for
 * that reason.
 */
package com.sohu.focus.live.kernal.log.core;

import android.util.Log;

import com.sohu.focus.live.kernal.log.core.printer.LogPrinter;

/**
 * 日志后端：过滤级别，加上全局标签与调用位置，输出到logcat与日志打印器
 */
public class LogManager {

    /**
     * Volatile so that a config published by init is seen by other threads; print reads it into a
     * local only once.
     */
    private static volatile PrinterConfig config;
    private static LogPrinter printer;

    public static boolean isInitialized() {
        return config != null;
    }

    public static synchronized void init(PrinterConfig config, LogPrinter printer) {
        // printer is assigned before the volatile config, so a thread that sees the new config
        // also sees the printer.
        LogManager.printer = printer;
        LogManager.config = config;
    }

    public static void print(int level, String tag, String msg) {
        PrinterConfig c = config;
        if (level < c.level) {
            return;
        }
        // For example, tag "net" with global tag "app" gives "app-net"; a null tag uses the global
        // tag alone.
        String fullTag = tag == null ? c.tag : c.tag + "-" + tag;
        String text = String.valueOf(msg) + caller(c.stackDepth);
        Log.println(level, fullTag, text);
        if (printer != null) {
            printer.print(level, fullTag, text);
        }
    }

    private static String caller(int depth) {
        if (depth <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Frames run from innermost to outermost, so the first frames kept belong to the code that
        // called Logger.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String name = e.getClassName();
            // Frames of Logger and of the core package are skipped. With depth 2, the output ends
            // in two entries such as " (Foo.java:12) (Bar.java:40)": the caller and the caller's
            // caller.
            if (depth > 0 && !name.equals("com.sohu.focus.live.kernal.log.Logger") && !name.startsWith("com.sohu.focus.live.kernal.log.core.")) {
                builder.append(" (").append(e.getFileName()).append(':').append(e.getLineNumber()).append(')');
                depth--;
            }
        }
        return builder.toString();
    }
}
