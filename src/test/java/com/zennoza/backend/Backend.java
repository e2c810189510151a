/*
 * A JUnit rule that starts a BackendServer before the tests and stops it after them. It points the
 * app at the server through the focus.server.url system property. before also clears static state
 * that lingers between tests in the same JVM. await is a static helper used while the server is
 * up; it pumps the main looper until asynchronous replies have been handled.
 */
package com.zennoza.backend;

import android.os.Looper;

import com.sohu.focus.live.kernal.util.HttpHelper;
import com.sohu.focus.live.kernal.util.PreferenceStore;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in on a free port for user "10000", the app pointed at it (a @Rule or @ClassRule). */
public class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // Port 0 asks the system for any free port, so parallel or repeated runs do not collide.
        server = new BackendServer(0, "10000");
        server.start();
        // Static state an earlier test's application left: its cookies for 127.0.0.1 would go to this server
        // too, and its preferences would stand for this application's.
        ((Map<?, ?>) ReflectionHelpers.getField(HttpHelper.getInstance().getCookieJar().getCookieStore(), "cookies")).clear();
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        System.setProperty("focus.server.url", server.url());
    }

    @Override
    protected void after() {
        // after undoes before in reverse order: the property is cleared first, then the server is
        // stopped.
        System.clearProperty("focus.server.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), for up to 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each pass sleeps 10 ms of real time and advances the main looper 10 ms. This lets other
        // threads and delayed main-thread tasks both make progress. The deadline is 20 s expressed
        // in nanoseconds.
        for (long end = System.nanoTime() + 20_000_000_000L; !condition.call() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more, so a timeout fails the test with "timed out" instead
        // of returning silently.
        assertTrue("timed out", condition.call());
    }
}
