/*
 * Checks the Logger facade in two phases. Before LogManager.init it writes straight to logcat
 * under the tag "Logger". After init, lines at or above the configured level go to a FilePrinter
 * file as well as to logcat. The static config is first cleared by reflection so that the first
 * phase really runs uninitialised.
 */
package com.sohu.focus.live.kernal.log;

import android.util.Log;

import com.sohu.focus.live.kernal.log.core.LogManager;
import com.sohu.focus.live.kernal.log.core.PrinterConfig;
import com.sohu.focus.live.kernal.log.core.printer.FilePrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logsToLogcatBeforeInitAndThroughFilePrinterAfter() throws Exception {
        // other tests in this JVM may have initialised the back end: start from scratch
        Field config = LogManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        // before LogManager.init: straight to android.util.Log, {} substituted by formatLogger
        assertFalse(LogManager.isInitialized());
        Logger.getInstance().error("MUST CALL INSTALL FIRST!!!!!");
        // "a$1.apk" comes out unchanged, so a dollar sign in an argument is copied as it is during
        // substitution.
        Logger.formatLogger().debug("fileName:{}", "a$1.apk");
        Logger.formatLogger().debug("downloadId:{}", 42L);
        List<ShadowLog.LogItem> early = ShadowLog.getLogsForTag("Logger");
        assertEquals(Log.ERROR, early.get(0).type);
        assertEquals("MUST CALL INSTALL FIRST!!!!!", early.get(0).msg);
        assertEquals("fileName:a$1.apk", early.get(1).msg);
        assertEquals("downloadId:42", early.get(2).msg);

        // the printer writes under java.io.tmpdir: a fresh one, apart from other test runs on the machine
        String tmp = System.getProperty("java.io.tmpdir");
        // The printer's directory follows java.io.tmpdir at construction, so the property is
        // switched only around the constructor and then restored.
        File dir = Files.createTempDirectory("logger").toFile();
        System.setProperty("java.io.tmpdir", dir.getPath());
        FilePrinter printer = new FilePrinter();
        System.setProperty("java.io.tmpdir", tmp);
        File file = new File(dir, "log/focus_live.log");
        // At level INFO the debug line is dropped. A file line carries the global tag, a dash and
        // the call's tag, plus the caller's file and line, as the regex below shows.
        LogManager.init(new PrinterConfig.Builder().setLevel(Log.INFO).setTag("FocusLive").setStackDepth(1).build(), printer);
        printer.start();
        assertTrue(LogManager.isInitialized());

        Logger.getInstance().debug("net", "below the level");
        Logger.getInstance().info("net", "request sent");
        Logger.getInstance().warn("no tag");
        Logger.getInstance().error("cfg", "Cannot open", new IllegalStateException("boom"));
        printer.stop();
        Logger.getInstance().error("net", "after stop");

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("below the level"));
        assertTrue(text, text.matches("(?s)\\d{4}-\\d\\d-\\d\\d [\\d:.]+ I/FocusLive-net: request sent \\(LoggerTest.java:\\d+\\)\n.*"));
        assertTrue(text.contains("W/FocusLive: no tag (LoggerTest.java:"));
        // An exception is written on the line after the message, starting with its class name and
        // text.
        assertTrue(text.contains("E/FocusLive-cfg: Cannot open\njava.lang.IllegalStateException: boom"));
        // Stopping the printer ends only the file output: logcat under FocusLive-net still gets
        // two entries, "request sent" and "after stop".
        assertFalse(text.contains("after stop"));
        // still reaches logcat with the global tag
        assertEquals(2, ShadowLog.getLogsForTag("FocusLive-net").size());
    }
}
