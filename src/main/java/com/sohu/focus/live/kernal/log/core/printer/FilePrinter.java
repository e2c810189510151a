/*
 * Appends each log entry as one line to log/focus_live.log under java.io.tmpdir; start opens the
 * file in append mode and stop closes it. Entries printed before start or after stop are dropped.
 * Each write is flushed at once. All three methods are synchronized, which also keeps the shared
 * SimpleDateFormat, itself not thread-safe, to one thread at a time.
 */
package com.sohu.focus.live.kernal.log.core.printer;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志逐行追加写入文件：应用缓存目录（Android上即java.io.tmpdir）下的log/focus_live.log
 */
public class FilePrinter implements LogPrinter {

    /**
     * Indexed by Android's level constants; for example, Log.DEBUG is 3, which selects D, and
     * level & 7 keeps any index inside the string.
     */
    private static final String LEVELS = "??VDIWEA";

    private final File file = new File(new File(System.getProperty("java.io.tmpdir"), "log"), "focus_live.log");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Writer writer;

    @Override
    public synchronized void start() {
        // A second start keeps the open writer instead of opening another one.
        if (writer != null) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        } catch (IOException e) {
            // On failure the writer stays null, so print drops every entry until a later start
            // succeeds.
            Log.w("FilePrinter", "cannot open " + file, e);
        }
    }

    @Override
    public synchronized void print(int level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(timeFormat.format(new Date()) + " " + LEVELS.charAt(level & 7) + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            Log.w("FilePrinter", "cannot write " + file, e);
        }
    }

    @Override
    public synchronized void stop() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
        }
        writer = null;
    }
}
