/*
 * Launches whichever activity the package manager reports as the app's launcher, against the
 * server of the class-wide Backend rule. It waits until IMAccountInfo reports STATUS_LOGIN, then
 * prints the application class, server URL, screen, title, last web view URL and IM state. Nothing
 * is asserted beyond the waits, lookups and casts succeeding.
 */
package com.zennoza.secondhand.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.sohu.focus.live.im.IMAccountInfo;
import com.zennoza.backend.Backend;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher would, in Robolectric, against the backend stand-in, and prints
 * what the main screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @ClassRule
    public static final Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by name from the intent's component. asSubclass throws at
        // once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a launcher start would
        // deliver.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Backend.await(() -> IMAccountInfo.INSTANCE.getStatus() == IMAccountInfo.STATUS_LOGIN);
        // Assumes the launcher is a FragmentActivity holding a fragment tagged "web" whose root
        // view is a WebView. If it is not, the lookup or a cast throws.
        WebView webView = (WebView) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("web").getView();
        System.out.println("application : " + app.getClass().getName());
        System.out.println("backend     : " + backend.server.url());
        System.out.println("screen      : " + activity.getClass().getName());
        System.out.println("title       : " + activity.getTitle());
        System.out.println("web view    : " + shadowOf(webView).getLastLoadedUrl());
        // IMAccountInfo.INSTANCE is a shared singleton, so this reflects the login reached by the
        // await above.
        System.out.println("IM          : " + (IMAccountInfo.INSTANCE.getStatus() == IMAccountInfo.STATUS_LOGIN
                ? "logged in as " + IMAccountInfo.INSTANCE.getIdentify() : "not logged in"));
    }
}
