/*
 * Turns a WebView download request into a system DownloadManager job saved in the public Downloads
 * folder. onDownloadStart first checks write-storage permission against the application context.
 * If the permission is missing, it asks through the held activity and starts the download only
 * when the grant callback fires. The activity is held by a soft reference so the listener does not
 * keep it alive, which is why the request path checks it for null.
 */
package com.zennoza.secondhand.pro.webview.callback;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.permission.PermissionUtils;
import com.sohu.focus.live.kernal.log.Logger;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class FocusDownloadListener implements DownloadListener {

    private Reference<FragmentActivity> activityRef;

    public FocusDownloadListener(FragmentActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {

        if (PermissionUtils.hasPermission(FocusApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload(url, contentDisposition, mimetype);
        } else if (activityRef != null && activityRef.get() != null) {
            PermissionUtils.requestPermission(activityRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    startDownload(url, contentDisposition, mimetype);
                }
            });
        } else {
            // Without a live activity no permission prompt can be shown, so this download is
            // dropped and only logged.
            Logger.formatLogger().debug("FocusDownloadListener没有 FragmentActivity 引用，无法获取权限");
        }

    }

    private void startDownload(String url, String contentDisposition, String mimeType) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        // Only Wi-Fi is allowed, so the job stays queued and does not transfer until a Wi-Fi
        // connection exists.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        // Takes the name from Content-Disposition when present; otherwise URLUtil builds it from
        // the URL path and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

        Logger.formatLogger().debug("fileName:{}", fileName);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager downloadManager = (DownloadManager) FocusApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns at once and the id is only logged, so completion is not tracked here;
        // the system notification reports it.
        long downloadId = downloadManager.enqueue(request);

        Logger.formatLogger().debug("downloadId:{}", downloadId);

    }
}
