/*
 * Passes page title and loading-state changes from the web view to its host.
 */
package com.zennoza.secondhand.pro.webview.callback;

public interface WebPageCallback {

    void onTitleReceived(String title);

    void onLoadingChanged(boolean loading);
}
