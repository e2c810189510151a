/*
 * Declares a log sink with a start, print and stop lifecycle.
 */
package com.sohu.focus.live.kernal.log.core.printer;

/**
 * 日志打印器
 */
public interface LogPrinter {

    void start();

    void print(int level, String tag, String msg);

    void stop();
}
