/*
 * Hosts a WebViewFragment, passing the web_params extra into its arguments. The back key moves
 * through the page's history before it leaves the activity.
 */
package com.zennoza.secondhand.pro.webview;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragmentActivity;

/**
 * Route target "/main/web_view": shows the page of the WebViewParams extra "web_params".
 */
@Route(path = "/main/web_view")
public class WebViewActivity extends FocusBaseFragmentActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle bundle = new Bundle();
        // The extra is copied as is, so a missing extra gives the fragment a null entry, and with
        // no web_url it loads nothing.
        bundle.putSerializable("web_params", getIntent().getSerializableExtra("web_params"));
        webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.webView, webViewFragment, "web").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false until the fragment's WebView exists, so an early back press leaves
        // the activity normally.
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBackOrExit();
        } else {
            super.onBackPressed();
        }
    }
}
