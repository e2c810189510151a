/*
 * Hosts a WebView created in onCreateView with JavaScript and cookies enabled. It sets the
 * activity title from the page title, forwards file choosers to a picker activity, and hands
 * downloads to FocusDownloadListener. The starting URL comes from "web_url" or, if that is absent,
 * from the WebViewParams argument. dispatchCommand passes commands to the registered
 * CommandListener, setShareInfo feeds the host's share sheet, and goBackOrExit walks page history
 * before falling back to the host's back key.
 */
package com.zennoza.secondhand.pro.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.secondhand.pro.share.BaseShareActivity;
import com.zennoza.secondhand.pro.share.ShareInfoModel;
import com.zennoza.secondhand.pro.webview.callback.FocusDownloadListener;
import com.zennoza.secondhand.pro.webview.url.UrlHandler;

import java.util.Map;

/**
 * Shows the page of the "web_url" argument (or of the WebViewParams under "web_params"). Every URL
 * it is about to load goes through UrlHandler first; a handled URL is not loaded.
 */
public class WebViewFragment extends Fragment {

    private static final int REQUEST_FILE_CHOOSER = 1001;

    private WebView webView;
    private CommandListener commandListener;
    /**
     * The page's pending file chooser callback. It is held between onShowFileChooser and
     * onActivityResult and cleared once answered.
     */
    private ValueCallback<Uri[]> uploadFile;

    public interface CommandListener {
        void onCommand(Map<String, String> params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, so URLs that
                // UrlHandler handles never reach the page.
                return UrlHandler.handleUrl(WebViewFragment.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title can arrive after the fragment has detached, when getActivity is null.
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                uploadFile = callback;
                startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                // Returning true tells the WebView that a chooser was shown and its callback will
                // be answered later.
                return true;
            }
        });
        webView.setDownloadListener(new FocusDownloadListener(getActivity()));

        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("web_url");
        // web_url takes precedence; web_params is read only when no web_url is given.
        if (url == null && arguments != null && arguments.getSerializable("web_params") != null) {
            url = ((WebViewParams) arguments.getSerializable("web_params")).getUrl();
        }
        // The starting URL passes through UrlHandler too, so a handled starting URL leaves the
        // WebView empty.
        if (url != null && !UrlHandler.handleUrl(this, url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public void dispatchCommand(Map<String, String> params) {
        // Commands that arrive before a listener is set are dropped.
        if (commandListener != null) {
            commandListener.onCommand(params);
        }
    }

    /**
     * The share sheet shares the hosting activity's shareInfo.
     */
    public void setShareInfo(ShareInfoModel.ShareInfoData shareInfo) {
        // Hosts that are not a BaseShareActivity ignore the share info.
        if (getActivity() instanceof BaseShareActivity) {
            ((BaseShareActivity) getActivity()).shareInfo = shareInfo;
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Goes back in the page; with no page to go back to it acts as the back key of the host.
     */
    public void goBackOrExit() {
        if (canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && uploadFile != null) {
            // parseResult gives null on cancel, and passing it still answers the page so that a
            // later chooser can open. The callback is dropped afterwards.
            uploadFile.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadFile = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the WebView together with the view frees its resources. canGoBack checks for
        // the null left behind.
        webView.destroy();
        webView = null;
    }
}
