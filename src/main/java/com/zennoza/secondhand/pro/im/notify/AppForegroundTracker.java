/*
 * Tracks whether any activity is visible by counting start and stop callbacks on one shared
 * instance. register attaches that instance to the Application, and isForeground reads the count.
 * All other lifecycle callbacks are ignored.
 */
package com.zennoza.secondhand.pro.im.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities: the app is in front while at least one is started.
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static final AppForegroundTracker instance = new AppForegroundTracker();
    private int started = 0;

    public static void register(Application application) {
        // Unregistering first means a second register call still leaves one callback, so each
        // start is counted once.
        application.unregisterActivityLifecycleCallbacks(instance);
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static boolean isForeground() {
        return instance.started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero stops a stop without a matching start from driving the count negative.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
