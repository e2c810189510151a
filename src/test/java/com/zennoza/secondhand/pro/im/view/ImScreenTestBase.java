/*
 * Sets up Robolectric screen tests against a local backend and a logged-in IM session, and tears
 * both down afterwards. Before each test it takes the server from the Backend rule, initialises
 * ChatRequests, then saves and logs in the identity "10000" and advances the main looper six
 * seconds. After each test it walks every activity started through launch down to destroyed and
 * logs the same identity out. Subclasses start screens with launch so teardown can reach them, and
 * use leave to close the newest one early. The static helpers advance time, wait on conditions,
 * build and read text, check started intents and fetch server paths.
 */
package com.zennoza.secondhand.pro.im.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.tencent.TIMTextElem;
import com.zennoza.backend.Backend;
import com.zennoza.backend.BackendServer;
import com.zennoza.secondhand.pro.chat.ChatRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in, the app pointed at it, and the IM stand-in logged in as "10000". */
public abstract class ImScreenTestBase {

    @Rule
    public final Backend backend = new Backend();
    protected BackendServer server;
    /**
     * Every activity started through launch, oldest first; teardown walks the whole list and leave
     * removes the last.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        server = backend.server;
        ChatRequests.init();
        IMAccountInfo.INSTANCE.saveIdentify("10000");
        IMLoginManager.getInstance().login("10000", "sig", "8727", null);
        // Past the mute that follows a login.
        idle(6);
    }

    @After
    public void stopStandIns() {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop and destroy in that order, as on a device; activities already removed by
            // leave are not in the list, so none is destroyed twice.
            controller.pause().stop().destroy();
        }
        IMLoginManager.getInstance().logout("10000", null);
        // A zero duration runs only tasks already due on the main looper without moving its clock,
        // so work the logout posted runs before the next test.
        idle(0);
    }

    protected <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned activity is ready for view lookups and clicks.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Pauses, stops and destroys the last activity launched. */
    protected void leave() {
        // Throws IndexOutOfBoundsException when nothing has been launched.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
    }

    protected static void idle(int seconds) {
        // Moves the paused main looper's clock forward by the given seconds, running each task
        // that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        Backend.await(condition);
    }

    protected static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String titleText(View title) {
        return text(title, com.sohu.focus.live.uiframework.R.id.standard_title_txt);
    }

    /** The activity the app asked to start last, checked and taken off the queue. */
    protected static Intent started(Class<? extends Activity> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The failure message is the intent's string, "null" when nothing was started. The
        // ComponentName check needs both this package and this exact class, so any other activity
        // fails.
        assertTrue(String.valueOf(intent), intent != null
                && new ComponentName(RuntimeEnvironment.getApplication(), activity).equals(intent.getComponent()));
        return intent;
    }

    protected String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
