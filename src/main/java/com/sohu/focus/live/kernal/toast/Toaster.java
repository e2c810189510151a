/*
 * Shows short messages through one shared Toast that is created on first use and afterwards only
 * has its text replaced. A repeat of the last message is skipped until the previous call is older
 * than the toast's display time, while a different message is shown at once. The actual show is
 * posted to the main looper, so callers may be on any thread.
 */
package com.sohu.focus.live.kernal.toast;

import android.os.Handler;
import android.widget.Toast;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.StringUtils;

/**
 * 全局吐司业务类
 */
public class Toaster {

    protected static Toast toast = null;
    private static String lastMessage = "";
    private static long lastShownTime = 0L;
    private static long now = 0l;

    public static void show(String message) {
        // Null or empty messages are ignored and never reach the shared Toast.
        if (StringUtils.isNotEmpty(message)) {
            showToast(message, Toast.LENGTH_SHORT);
        }
    }

    private static void showToast(String message, int duration) {
        try {
            if (toast == null) {
                toast = Toast.makeText(KernelApplication.getApplicationContext(), message, duration); // 更新提示消息
                toast.setText(message);
                lastMessage = message;
                lastShownTime = now = System.currentTimeMillis();
                postShow();
            } else {
                now = System.currentTimeMillis();
                if (message.equals(lastMessage)) {
                    // Display time is taken as 3500 ms for LENGTH_LONG and 2000 ms otherwise; for
                    // example, the same short message sent again 1500 ms after the previous call
                    // is dropped, and 2500 ms after it is shown.
                    if (now - lastShownTime > (duration == Toast.LENGTH_LONG ? 3500 : 2000)) { // 当提示消息相同时，只有显示时间超过了显示时长才再显示。
                        toast.setText(message);
                        postShow();
                    }
                } else {
                    lastMessage = message; // 当前提示消息与之前提示消息不同时，更新提示消息内容。Toast 内部会判断是否允许显示
                    toast.setText(message);
                    postShow();
                }
            }

            lastShownTime = now;
        } catch (Exception e) {
            Logger.getInstance().debug("make toast failed  : " + e.getMessage());
        }
    }

    private static void postShow() {
        // A Handler on the main looper is created on every call, because the Toast has to be shown
        // from the main thread.
        Handler handler = new Handler(KernelApplication.getApplicationContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    toast.show();
                } catch (Exception e) {
                    Logger.getInstance().debug("make toast failed  : " + e.getMessage());
                }
            }
        });
    }
}
