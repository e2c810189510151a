/*
 * Passes a web page's file-picker requests and loading progress to the host.
 */
package com.zennoza.secondhand.pro.webview.callback;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 选择文件回调接口
 */
public interface FileChooseCallback {

    void showFileChooser(ValueCallback<Uri[]> uploadFile);

    void onProgress(int progress);

}
