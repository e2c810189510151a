/*
 * A base activity that subscribes to RxBus events from onResume until onDestroy. It handles IM
 * kick events with a blocking dialog and forwards other events to the fragments in its fragments
 * list. Kick events that arrive while stopped are queued in pendingEvents and replayed on the next
 * onResume. That onResume also logs back into IM when the account status is logged out, and
 * reports resume and pause to MobclickAgent. The class can also hide the soft keyboard on touches
 * outside an EditText, send back presses at the task root to its declared parent, and pass
 * permission results to EasyPermissions.
 */
package com.zennoza.secondhand.pro.base.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.base.reflect.ReflectUtil;
import com.zennoza.secondhand.pro.share.BaseShareActivity;
import com.zennoza.secondhand.pro.webview.WebViewFragment;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.IMEventTag;
import com.sohu.focus.live.kernal.bus.RxBus;
import com.sohu.focus.live.kernal.bus.RxEvent;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.ScreenUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;

/**
 * 基类Activity封装，有RxJava相关代码。
 */
public abstract class FocusBaseFragmentActivity extends BaseShareActivity implements WebViewFragment.CommandListener {

    private static final String TAG = FocusBaseFragmentActivity.class.getSimpleName();
    /**
     * Set this through setHideKeyboardOnTouch, which also fetches the inputMethodManager that
     * dispatchTouchEvent calls.
     */
    protected boolean hideKeyboardOnTouch = false;
    /**
     * Starts true, turns false in onStop and onDestroy and true again in onResume; kick events are
     * queued while it is false.
     */
    protected boolean resumed = true;
    protected InputMethodManager inputMethodManager;
    protected Subscription busSubscription;
    /**
     * Receives non-kick bus events in dispatchToFragments; nothing in this class adds to it, and
     * onDestroy clears it.
     */
    protected List<FocusBaseFragment> fragments = new ArrayList<>();
    protected Context context;
    /**
     * Copy-on-write, so the loop in onResume cannot fail with ConcurrentModificationException if
     * an event is added while it runs.
     */
    private List<RxEvent> pendingEvents = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one when the instance is
        // reused.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        Intent mainIntent = NavUtils.getParentActivityIntent(this);
        // Applies when a parent is declared and the top task's base and top activity are the same
        // component, meaning the task was entered at this screen. Back then opens the parent with
        // CLEAR_TOP and finishes this activity instead of leaving the app.
        if (mainIntent != null && activityManager != null && StringUtils.isNotEmpty(activityManager.getRunningTasks(1)) && activityManager.getRunningTasks(1).get(0).baseActivity.equals(activityManager.getRunningTasks(1).get(0).topActivity)) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 监听事件改变（RxBus）
     */
    private void subscribeBusEvents() {
        // Subscribes only when there is no live subscription, so repeated onResume calls do not
        // stack handlers.
        if (busSubscription == null || busSubscription.isUnsubscribed()) {
            busSubscription = RxBus.getInstance().subscribe(RxEvent.class, new RxBus.EventHandler<RxEvent>() {
                @Override
                public void accept(RxEvent rxEvent) {
                    handleBusEvent(rxEvent);
                }
            });
        }
    }

    /**
     * 添加待处理事件
     */
    protected void addPendingEvent(RxEvent rxEvent) {
        pendingEvents.add(rxEvent);
    }

    /**
     * 清除待处理
     */
    protected void clearPendingEvents() {
        pendingEvents.clear();
    }

    /**
     * 处理事件
     */
    private void handleBusEvent(RxEvent rxEvent) {
        // A "logout" tag only logs a warning and is not passed on to fragments.
        if (rxEvent.getTag().equals("logout")) {
            Logger.getInstance().warn("user cookie is expired or user not login");
            if (resumed) {
            }
        } else if (rxEvent.getTag().equals(IMEventTag.FORCE_OFFLINE) || rxEvent.getTag().equals(IMEventTag.SIG_EXPIRED)) {
            // While stopped, kick events are queued, so the dialog appears only after the activity
            // is back in front.
            if (!resumed) {
                Logger.getInstance()
                        .debug("baseActivity不在前台，缓存event,在onResume中处理");
                addPendingEvent(rxEvent);
                return;
            }
            if (rxEvent.getTag().equals(IMEventTag.FORCE_OFFLINE)) {
                handleKickCode(IMAccountInfo.STATUS_FORCE_OFFLINE);
            } else {
                handleKickCode(IMAccountInfo.STATUS_SIG_EXPIRED);
            }
        } else {
            // Every other tag goes to the listed fragments.
            dispatchToFragments(rxEvent);
        }
    }

    /**
     * 分发 Event 给 Fragment
     */
    protected void dispatchToFragments(RxEvent rxEvent) {
        if (StringUtils.isNotEmpty(fragments)) {
            for (FocusBaseFragment fragment : fragments) {
                fragment.onRxEvent(rxEvent);
            }
        }
    }

    /**
     * 处理被踢
     */
    protected void handleKickCode(int kick_code) {
        // Any other code shows nothing.
        if (kick_code == IMAccountInfo.STATUS_FORCE_OFFLINE) {
            showKickDialog("您的账号已在其他地方登录，请重新登录");
        } else if (kick_code == IMAccountInfo.STATUS_SIG_EXPIRED) {
            showKickDialog("您的账号已过期，请重新登录");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bus subscription stays until onDestroy, so kick events that arrive while stopped
        // are queued for onResume.
        resumed = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skip the framework state save on ZTE Axon devices
        if (!(Build.MANUFACTURER.toLowerCase().contains("zte") && Build.DISPLAY.toLowerCase().contains("axon"))) {
            super.onSaveInstanceState(outState);
        }
        // Written on every device, including when the super call above was skipped.
        outState.putBoolean("isOnStore", true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeBusEvents();
        resumed = true;
        // The replay runs after resumed is set to true, so queued events go straight to the kick
        // dialog instead of being queued again.
        for (RxEvent event : pendingEvents) {
            handleBusEvent(event);
        }
        clearPendingEvents();
        // 检查登录
        if (IMAccountInfo.INSTANCE.getStatus() == IMAccountInfo.STATUS_LOG_OUT) {
            Logger.getInstance().info("lib_im", "check im logout, reLogin");
            FocusApplication.getInstance().loginIm();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        // The manager is non-null only if hide-on-touch was enabled, so the reflective window
        // release runs only in those activities.
        if (inputMethodManager != null) {
            releaseInputMethodWindow();
            inputMethodManager = null;
        }
        // Ends the subscription started in onResume; after this, events are neither handled nor
        // queued.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        if (StringUtils.isNotEmpty(fragments)) {
            fragments.clear();
        }
    }

    @Override
    public void onCommand(Map<String, String> params) {
    }

    protected void setHideKeyboardOnTouch(boolean hideKeyboardOnTouch) {
        if (hideKeyboardOnTouch) {
            // Fetched only when enabling; disabling keeps the old manager, which onDestroy still
            // releases.
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        this.hideKeyboardOnTouch = hideKeyboardOnTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hideKeyboardOnTouch) {
            View v = getCurrentFocus();
            // Checked only on ACTION_DOWN; the keyboard is hidden when ScreenUtils judges the
            // touch to be outside the focused EditText.
            if (ScreenUtils.isTouchOutsideEditText(v, ev)) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // An exception from the normal dispatch is swallowed, and the touch is then reported as
        // handled (true).
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 修改 inputMethodManager
     */
    private void releaseInputMethodWindow() {
        // Calls two InputMethodManager methods by name through ReflectUtil, first with this
        // window's token and then with a null View; if either method is missing, that call is
        // skipped without error.
        Object inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE);
        ReflectUtil.invokeMethod(inputManager, "windowDismissed", new ReflectUtil.MethodArg(this.getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectUtil.invokeMethod(inputManager, "startGettingWindowFocus", new ReflectUtil.MethodArg(null, View.class));
    }

    /**
     * 被踢回调
     */
    protected void showKickDialog(String msg) {
        // A single-button, non-cancelable dialog. Confirming only marks the IM status as logged
        // out, and the next onResume turns that into loginIm.
        new CommonDialog.Builder(this).setContent(msg).setConfirmText("确定").setSingleButton(true).setNoTitle(true).setDialogTag("force_offline").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAccountInfo.INSTANCE.setStatus(IMAccountInfo.STATUS_LOG_OUT);
            }
        }).setCancelable(false).build().show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to EasyPermissions with this activity as the receiver, so its
        // permission callbacks and annotated methods run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
