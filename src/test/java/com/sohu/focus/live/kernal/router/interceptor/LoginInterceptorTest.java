/*
 * Drives ARouter navigation under Robolectric to check three outcomes: a plain route starts its
 * activity with its extras, a route marked through its extras is held until the login service
 * reports a logged-in user, and an unknown path ends in the route callback's onLost. setUp lists
 * the provider classes in the application meta-data and registers both activities with the shadow
 * package manager before ARouter.init. It also resets the static state that the test service and
 * callback share across tests. Each test then builds a Postcard, navigates with the Application as
 * context and reads the next started Intent from the ShadowApplication.
 */
package com.sohu.focus.live.kernal.router.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.focus.live.kernal.router.service.DefaultRouteCallback;
import com.sohu.focus.live.kernal.router.service.LoginService;
import com.sohu.focus.live.kernal.router.service.PassthroughPathReplacer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginInterceptorTest {

    /**
     * Plain route with no extras; navigation is expected to open it directly, without asking the
     * login service.
     */
    @Route(path = "/test/detail")
    public static class DetailActivity extends Activity {
    }

    /**
     * Differs from /test/detail only in its extras value, and loginRouteWaitsForLogin expects it
     * to be held back while the user is logged out.
     */
    @Route(path = "/test/orders", extras = 4)
    public static class OrdersActivity extends Activity {
    }

    /**
     * Login service registered at the path the interceptor looks up; the test never creates it, so
     * everything it does goes through static fields.
     */
    @Route(path = "/live_service/login")
    public static class TestLoginService implements LoginService {
        /**
         * Static so the test can set and read them without a reference to the service instance in
         * use; setUp resets both because static values outlive a single test.
         */
        static boolean loggedIn;
        static int launches;

        public boolean isLoggedIn() {
            return loggedIn;
        }

        /**
         * Only counts calls and starts nothing, so a held route leaves getNextStartedActivity
         * null.
         */
        public void launchLogin(Context context) {
            launches++;
        }

        public void init(Context context) {
        }
    }

    /**
     * Keeps the default lost-route handling by calling super first, then records the Postcard so a
     * test can check it is the very object that was built.
     */
    public static class RecordingRouteCallback extends DefaultRouteCallback {
        static Postcard lost;

        @Override
        public void onLost(Context context, Postcard postcard) {
            super.onLost(context, postcard);
            lost = postcard;
        }
    }

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        // Robolectric builds a fresh Application for every test, so the shadow and meta-data must
        // be set up again each time.
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        Bundle meta = new Bundle();
        for (Class<?> c : new Class<?>[]{TestLoginService.class, LoginInterceptor.class,
                RecordingRouteCallback.class, PassthroughPathReplacer.class}) {
            meta.putString(c.getName(), "IProvider");
        }
        // The meta-data goes on the package's ApplicationInfo, replacing any earlier bundle, and
        // must be in place before ARouter.init runs at the end of setUp.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        for (Class<?> c : new Class<?>[]{DetailActivity.class, OrdersActivity.class}) {
            ActivityInfo info = new ActivityInfo();
            info.name = c.getName();
            info.packageName = app.getPackageName();
            // Adds each activity to the shadow package manager under this package so that Intents
            // naming them can start.
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
        // Reset before init so a count or lost Postcard left by an earlier test cannot satisfy
        // this test's assertions.
        TestLoginService.loggedIn = false;
        TestLoginService.launches = 0;
        RecordingRouteCallback.lost = null;
        ARouter.init(app);
    }

    @Test
    public void routeOpensItsActivityWithExtras() {
        ARouter.getInstance().build("/test/detail").withSerializable("web_params", "page").navigation(app);

        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("page", started.getSerializableExtra("web_params"));
        // The route is navigated with the Application rather than an Activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context, so the flag must be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A route that resolves must not reach onLost.
        assertNull(RecordingRouteCallback.lost);
    }

    @Test
    public void loginRouteWaitsForLogin() {
        ARouter.getInstance().build("/test/orders").navigation(app);
        // While logged out nothing starts and the login screen is asked for exactly once.
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(1, TestLoginService.launches);

        TestLoginService.loggedIn = true;
        // Navigating again after login starts OrdersActivity, and launches stays at 1, so a
        // logged-in navigation does not ask for login again.
        ARouter.getInstance().build("/test/orders").navigation(app);
        assertEquals(OrdersActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, TestLoginService.launches);
    }

    @Test
    public void unknownPathReachesRouteCallback() {
        Postcard postcard = ARouter.getInstance().build("/main/nowhere");
        // Navigation returns null for a path with no route, and the same Postcard is what onLost
        // received.
        assertNull(postcard.navigation(app));
        assertSame(postcard, RecordingRouteCallback.lost);
        assertNull(shadowApp.getNextStartedActivity());
    }
}
