/*
 * Hosts one WebViewFragment that loads the business URL, and is the screen routed as /main/splash.
 * onCreate offers the notification dialog when notifications are off and makes the status bar
 * translucent. It then requests storage, phone-state and fine-location permissions under request
 * code 17 and puts the fragment in place. A denial either sends the user to this app's system
 * settings page or asks again with a toast, depending on whether a rationale may still be shown.
 * Back presses and the web command "101" use the fragment's history first; leaving the screen logs
 * out of IM and finishes.
 */
package com.zennoza.secondhand.pro.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.notification.NotificationPermissionUtils;
import com.zennoza.secondhand.pro.push.HWConnectActivity;
import com.zennoza.secondhand.pro.webview.WebViewFragment;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.LoginCallback;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.util.Map;

@Route(path = "/main/splash")
public class MainActivity extends HWConnectActivity {

    /**
     * The result handler inspects the first three grant results, which match the three entries
     * here.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Created in showBusinessPage and then used by back handling, activity results and web
     * commands; it is null until showBusinessPage has run.
     */
    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NotificationPermissionUtils.isNotificationEnabled()) {
            NotificationPermissionUtils.showNotificationDialog(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        // The permission request is asynchronous, so the page below starts loading while the
        // system dialog is still open.
        requestPermissionsCompat(permissions);
        showBusinessPage();
    }

    private void showBusinessPage() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The start URL reaches the fragment through its arguments under the key "web_url".
        bundle.putString("web_url", UrlConfig.getBusinessUrl());
        webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        // Registering this activity makes commands from the page arrive in onCommand below.
        webViewFragment.setCommandListener(this);
        transaction.replace(R.id.webView, webViewFragment, "web");
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of that change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Public and reused from the denial path; 17 is the request code that
     * onRequestPermissionsResult matches on.
     */
    public void requestPermissionsCompat(String[] permissions) {
        ActivityCompat.requestPermissions(MainActivity.this,
                permissions,
                17);
    }

    /**
     * Returns true as soon as any one permission may still be explained. False for all of them
     * after a denial means the system will not prompt again.
     */
    private boolean shouldShowRationale(String[] permissions) {
        boolean shouldShow = false;
        for (String perm : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                shouldShow = true;
                break;
            }
        }
        return shouldShow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 17:
                // A non-zero result is a denial, because PERMISSION_GRANTED is 0.
                // An interrupted request gives empty arrays and asks nothing.
                if (grantResults.length > 2 && (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED)) {
                    // No permission can be asked again, so the only choices offered are opening
                    // the app settings or quitting.
                    if (!shouldShowRationale(permissions)) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.app_name)
                                .setMessage("请到设置页面手动开启相关权限，以保证程序正常运行")
                                .setCancelable(false)
                                .setPositiveButton("转到设置", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Opens this app's detail page in system settings, which
                                        // is identified by a package: URI built from the package
                                        // name.
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Quitting here also logs out of IM, the same as
                                        // confirming the exit dialog.
                                        logoutIm();
                                        MainActivity.this.finish();
                                    }
                                })
                                .show();
                    } else {
                        // At least one permission can still be asked, so the same three are
                        // requested again at once. This repeats on every denial until they are
                        // granted or the rationale stops being offered.
                        Toaster.show("请开启相关权限，以保证程序正常运行");
                        requestPermissionsCompat(permissions);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the fragment unfiltered; the null check covers results that
        // arrive before showBusinessPage has run.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; the exit confirmation appears only when the fragment reports
        // it cannot go back.
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBackOrExit();
        } else {
            showExitDialog();
        }
    }

    /**
     * The dialog is non-cancelable, so the user must pick OK (log out of IM and finish) or Cancel
     * (dismiss and stay).
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage(R.string.exit_sure)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logoutIm();
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The logout is not awaited: callers finish right after calling this, and the outcome is only
     * written to the log.
     */
    private void logoutIm() {
        IMLoginManager.getInstance().logout(IMAccountInfo.INSTANCE.getIdentify(), new LoginCallback() {
            @Override
            public void onSuccess() {
                Log.d("MainActivity", "成功退出登录");
            }

            @Override
            public void onError(int code, String msg) {
                Log.d("MainActivity", "退出登录失败 ");
            }
        });
    }

    @Override
    public void onCommand(Map<String, String> params) {
        // Only command "101" is acted on, by moving the web view back or exiting; an empty map or
        // any other cmd value does nothing.
        if (!StringUtils.isEmpty(params) && "101".equals(params.get("cmd"))) {
            webViewFragment.goBackOrExit();
        }
    }
}
