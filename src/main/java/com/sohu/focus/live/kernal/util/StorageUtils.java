/*
 * Picks the directory for disk caches, preferring the app's external cache.
 */
package com.sohu.focus.live.kernal.util;

import android.os.Environment;

import com.sohu.focus.live.kernal.KernelApplication;

import java.io.File;

/**
 * 存储相关工具类
 */

public class StorageUtils {

    /**
     * 获取磁盘缓存文件路径
     */
    public static File getDiskCacheDir() {
        // The external cache is used only when storage is mounted and the directory is non-null
        // and exists; otherwise the internal cache directory is returned.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && KernelApplication.getApplicationContext().getExternalCacheDir() != null
                && KernelApplication.getApplicationContext().getExternalCacheDir().exists() ? KernelApplication
                .getApplicationContext().getExternalCacheDir() : KernelApplication.getApplicationContext()
                .getCacheDir();
    }
}
