/*
 * Checks whether the app's notifications are enabled and sends the user to a settings screen to
 * change that. showNotificationDialog only offers the choice, and its positive button calls
 * openNotificationSettings. That method first tries two vendor-specific apps by package name, then
 * builds a system settings intent chosen by API level. Each step uses the application instance
 * rather than the passed activity.
 */
package com.zennoza.secondhand.pro.notification;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.zennoza.secondhand.pro.FocusApplication;

/**
 * description: 通知权限开关工具
 */
public class NotificationPermissionUtils {

    /**
     * 获取通知权限状态
     */
    public static boolean isNotificationEnabled() {
        // Works from the application context, so it can be called without an activity.
        NotificationManagerCompat manager = NotificationManagerCompat.from(FocusApplication.getInstance());
        return manager.areNotificationsEnabled();
    }


    /**
     * 显示通知栏设置 Dialog
     */
    public static void showNotificationDialog(final FragmentActivity activity) {
        // Title, message and button texts are fixed in code; neither button reports back to the
        // caller.
        new AlertDialog.Builder(activity)
                .setTitle("通知栏权限")
                .setMessage("推送微聊消息需要打开通知栏权限")
                .setPositiveButton("前往打开权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Starts from the application context rather than from the dialog's
                        // activity.
                        openNotificationSettings();
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create().show();
    }


    /**
     * 根据不同的手机导航至不同的通知设置界面
     */
    public static void openNotificationSettings() {
        //机型映射 进入权限页面
        Intent intent = FocusApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        // If the first package is installed, its launch screen opens and the method returns, so
        // the system settings path below is never tried.
        if (intent != null) {
            FocusApplication.getInstance().startActivity(intent);
            return;
        }

        // Second vendor package, tried only when the first is not installed.
        intent = FocusApplication.getInstance().getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
        if (intent != null) {
            FocusApplication.getInstance().startActivity(intent);
            return;
        }

        //系统默认跳转
        intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0+
            // On 5.0 and later, the package name and uid extras tell the notification settings
            // screen which app to show; 8.0 and later read the package from EXTRA_APP_PACKAGE.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, FocusApplication.getInstance().getPackageName());
            intent.putExtra("app_package", FocusApplication.getInstance().getPackageName());
            intent.putExtra("app_uid", FocusApplication.getInstance().getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//android 2.3+
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", FocusApplication.getInstance().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {//android 2.2
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", FocusApplication.getInstance().getPackageName());
        }

        // 从 Application 启动需要 NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity resolves the built intent, the exception is swallowed and nothing
        // visible happens.
        try {
            FocusApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
