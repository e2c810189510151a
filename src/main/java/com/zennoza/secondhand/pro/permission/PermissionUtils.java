/*
 * Requests runtime permissions for an activity, with an optional explanation dialog first. A
 * static table maps each supported permission to a request code and a user-facing message.
 * requestPermission looks up the entry, stores the permission name in it and passes it to
 * requestPermissionInternal. That method calls back at once if hasPermission is already true,
 * shows a rationale dialog when the platform advises it, and otherwise asks the system directly.
 * The grant result itself goes to the activity's onRequestPermissionsResult under the entry's
 * request code, not to the callback.
 */
package com.zennoza.secondhand.pro.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.VersionUtils;
import com.sohu.focus.live.uiframework.CommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限控制工具
 */

public class PermissionUtils {

    /**
     * Static table shared by every caller; the codes 9 and 16 to 21 are the request codes the
     * activity sees in its results, so its result handling must match them.
     */
    private static Map<String, PermissionInfo> permissionInfos = new HashMap<>();

    static {
        permissionInfos.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionInfo(9, "SD卡写入权限"));
        permissionInfos.put(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionInfo(16, "SD卡读取权限"));
        permissionInfos.put(Manifest.permission.CAMERA, new PermissionInfo(17, "相机权限"));
        permissionInfos.put(Manifest.permission.RECORD_AUDIO, new PermissionInfo(18, "麦克风权限"));
        permissionInfos.put(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionInfo(19, "定位权限"));
        permissionInfos.put(Manifest.permission.ACCESS_WIFI_STATE, new PermissionInfo(20, "WIFI权限"));
        permissionInfos.put(Manifest.permission.CALL_PHONE, new PermissionInfo(21, "拨打电话权限"));
    }

    /**
     * 申请权限
     */
    public static void requestPermission(FragmentActivity activity, String permission, PermissionCallback callback) {
        // The permission must be one of the seven keys put in the static block, because the entry
        // is used directly.
        PermissionInfo pi = permissionInfos.get(permission);
        // Writes the key into the shared entry, so requestPermissionInternal can read the name
        // from info alone.
        pi.permissionName = permission;
        requestPermissionInternal(activity, pi, callback);
    }


    /**
     * 申请权限
     */
    public static void requestPermissionInternal(final FragmentActivity activity, final PermissionInfo info, final PermissionCallback callback) {


        // Already granted: onGranted runs at once and no dialog or system prompt appears.
        if (hasPermission(activity, info.permissionName)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        //权限没有 并且之前touch过dialog 解释意图 如果确认申请权限 拉起权限申请dialog
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, info.permissionName)) {
            // The dialog is shown under the permission name as its fragment tag.
            new CommonDialog.Builder(activity)
                    .setContent(info.message)
                    .setNegativeText("不，谢谢")
                    .setPositiveText("开启")
                    .setOnPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //申请权限
                            if (VersionUtils.isRuntimePermissionSupported()) {
                                // The outcome reaches the activity's onRequestPermissionsResult
                                // with info.requestCode; callback.onGranted is not called on this
                                // path.
                                ActivityCompat.requestPermissions(activity, new String[]{info.permissionName}, info.requestCode);
                            } else {
                                //不支持运行时权限时 跳转到设置权限页面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                activity.startActivity(intent);
                            }

                        }
                    })
                    .setOnNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A null callback is allowed; onCancel does nothing unless the
                            // subclass overrides it.
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    })
                    .setCancelable(false)
                    .build()
                    .show(activity.getSupportFragmentManager(), info.permissionName);

        } else {
            //权限没有 并且之前没touch过dialog 申请权限
            ActivityCompat.requestPermissions(activity, new String[]{info.permissionName}, info.requestCode);
        }

    }


    /**
     * 检测是否有权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasPermission(@NonNull Context context, String permission) {
        // Stays false unless a check below reports PERMISSION_GRANTED, so every failed lookup
        // counts as not granted.
        boolean hasPermission = false;

        //支持运行时权限时，动态权限检测
        if (VersionUtils.isRuntimePermissionSupported()) {

            try {
                // The app's own target SDK selects the check: 23 or higher uses
                // Context.checkSelfPermission, lower uses PermissionChecker.
                int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
                //如果targetSdkVersion大于等于23使用  Context#checkSelfPermission
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    int result = context.checkSelfPermission(permission);
                    hasPermission = PackageManager.PERMISSION_GRANTED == result;
                } else {
                    //如果targetSdkVersion小于23 使用PermissionChecker
                    hasPermission = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found, the failure is logged and false is returned.
                Logger.getInstance().d("check permission failed  msg >> " + e.getMessage());
                hasPermission = false;
            }

        } else {
            //不支持运行时权限时
            try {
                // Without runtime permission support, PermissionChecker gives the answer, and any
                // exception counts as not granted.
                hasPermission = (PackageManager.PERMISSION_GRANTED ==
                        PermissionChecker.checkSelfPermission(context, permission));
            } catch (Exception e) {
                Logger.getInstance().d("check permission failed  msg >> " + e.getMessage());
                hasPermission = false;
            }
        }

        return hasPermission;
    }


    /**
     * Request code and message come from the constructor; permissionName stays null until
     * requestPermission fills it in.
     */
    public static class PermissionInfo {

        String permissionName;
        int requestCode;
        String message;

        PermissionInfo(int requestCode, String message) {
            this.requestCode = requestCode;
            this.message = message;
        }

    }

    /**
     * Abstract class rather than interface, so subclasses must implement onGranted but may skip
     * onCancel.
     */
    public static abstract class PermissionCallback {

        public abstract void onGranted();

        public void onCancel(){}

    }

}
