/*
 * Puts many method names over one private print routine. Each call picks a level and an optional
 * tag. The entry goes to LogManager once LogManager is initialized, and straight to
 * android.util.Log before that. Two instances exist and differ only in how debug(tag, msg) treats
 * its first argument. Every getter except formatLogger returns the plain instance.
 */
package com.sohu.focus.live.kernal.log;

import android.util.Log;

import com.sohu.focus.live.kernal.log.core.LogManager;

/**
 * 日志门面，经LogManager输出；LogManager未初始化时直接写入android.util.Log
 */
public class Logger {

    private static final Logger DEFAULT = new Logger(false);
    private static final Logger FORMAT = new Logger(true);

    /**
     * When true, debug(tag, msg) uses tag as a pattern whose first {} is replaced by msg.
     */
    private final boolean format;

    private Logger(boolean format) {
        this.format = format;
    }

    public static Logger getInstance() {
        return DEFAULT;
    }

    public static Logger getDefault() {
        return DEFAULT;
    }

    public static Logger simpleLogger() {
        return DEFAULT;
    }

    public static Logger tagLogger() {
        return DEFAULT;
    }

    /**
     * 以{}为占位符的日志
     */
    public static Logger formatLogger() {
        return FORMAT;
    }

    public void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public void debug(String msg) {
        print(Log.DEBUG, null, msg);
    }

    public void debug(String tag, String msg) {
        if (format) {
            // The cast selects debug(String, Object), so the tag becomes the pattern. For example,
            // debug("id={}", "7") prints id=7 with no tag.
            debug(tag, (Object) msg);
        } else {
            print(Log.DEBUG, tag, msg);
        }
    }

    public void debug(String format, Object arg) {
        // quoteReplacement keeps $ and backslashes in the argument literal. Without a {}, the
        // pattern is printed unchanged and the argument is dropped.
        print(Log.DEBUG, null, format.replaceFirst("\\{\\}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg))));
    }

    public void d(String msg) {
        debug(msg);
    }

    public void log(String msg) {
        debug(msg);
    }

    public void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public void info(String msg) {
        print(Log.INFO, null, msg);
    }

    public void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public void warn(String msg) {
        print(Log.WARN, null, msg);
    }

    public void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public void error(String msg) {
        print(Log.ERROR, null, msg);
    }

    public void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        // The stack trace is appended after a newline, so message and trace go out as one entry at
        // ERROR level.
        print(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    public void e(String tag, String msg) {
        error(tag, msg);
    }

    public void logError(Throwable t) {
        print(Log.ERROR, null, Log.getStackTraceString(t));
    }

    private void print(int level, String tag, String msg) {
        if (LogManager.isInitialized()) {
            LogManager.print(level, tag, msg);
        } else {
            // Before LogManager is initialized, a null tag falls back to "Logger", and
            // String.valueOf prints a null message as the text null.
            Log.println(level, tag == null ? "Logger" : tag, String.valueOf(msg));
        }
    }
}
