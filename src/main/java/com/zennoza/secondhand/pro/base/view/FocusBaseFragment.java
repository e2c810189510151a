/*
 * A Fragment base that tracks when it is shown or hidden. It merges onResume, onPause and
 * onHiddenChanged into dispatchShow and dispatchHide, and passes both down to child
 * FocusBaseFragments. With lazyLoadEnabled, every show after the first schedules lazyLoad on the
 * main thread 400 ms later, and a hide cancels it. It also keeps a weak reference to a
 * FocusBaseFragmentActivity host and receives the RxEvents such a host forwards.
 */
package com.zennoza.secondhand.pro.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.sohu.focus.live.kernal.bus.RxEvent;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class FocusBaseFragment extends Fragment implements Observer {

    private static final int MSG_WHAT = 150;

    /**
     * Held weakly so the fragment does not keep its activity in memory; set only when the host is
     * a FocusBaseFragmentActivity, and null otherwise.
     */
    protected WeakReference<FocusBaseFragmentActivity> activityRef;
    protected boolean lazyLoadEnabled = false;
    private boolean resumed = false;
    /**
     * Counts resumes and shows; lazy loading needs it above 1, so the first show is skipped.
     * Example: visible on the first resume, dispatchShow makes it 1 and nothing loads; after a
     * pause and resume it is 2 and lazyLoad is scheduled.
     */
    private int resumeCount = 0;
    private boolean paused = false;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A hide between scheduling and delivery sets paused and removes the message, so no
            // load happens.
            if (!paused) {
                lazyLoad();
            }
        }
    };

    protected void lazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof FocusBaseFragmentActivity) {
            activityRef = new WeakReference<>((FocusBaseFragmentActivity) context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A resume while hidden still adds 1, so the first later show reaches 2 and already
        // triggers lazy loading.
        if (isVisible()) {
            dispatchShow();
        } else {
            resumeCount += 1;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes before the first onResume are ignored.
        if (resumed) {
            if (hidden) {
                dispatchHide();
            } else {
                dispatchShow();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause counts as a hide, whether or not the fragment was visible.
        dispatchHide();
    }

    /**
     * Fragment 展示
     */
    protected void dispatchShow() {
        resumeCount += 1;
        // Children are reached only while the weak host reference still holds an activity.
        if (getBaseActivity() != null && StringUtils.isNotEmpty(getChildFragmentManager().getFragments())) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof FocusBaseFragment) {
                    ((FocusBaseFragment) fragment).dispatchShow();
                }
            }
        }
        if (lazyLoadEnabled && resumeCount > 1) {
            paused = false;
            // A hide within the 400 ms removes this message before lazyLoad runs.
            handler.sendEmptyMessageDelayed(MSG_WHAT, 400);
        }
    }

    /**
     * Fragment 隐藏/消失
     */
    protected void dispatchHide() {
        if (getBaseActivity() != null && StringUtils.isNotEmpty(getChildFragmentManager().getFragments())) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof FocusBaseFragment) {
                    ((FocusBaseFragment) fragment).dispatchHide();
                }
            }
        }
        if (lazyLoadEnabled) {
            paused = true;
            handler.removeMessages(MSG_WHAT);
        }
    }

    protected FocusBaseFragmentActivity getBaseActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : null;
    }

    protected void releaseActivity() {
        if (getBaseActivity() != null && isAdded()) {}
    }

    public void onRxEvent(RxEvent event) {
        //事件处理
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogConfig.enabled) {
        }
        releaseActivity();
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
