/*
 * Holds one URL as a Serializable value, filled through the nested Builder. build hands back the
 * builder's own instance rather than a copy, so later url calls on the same builder still change
 * it.
 */
package com.zennoza.secondhand.pro.webview;

import java.io.Serializable;

/**
 * Router extra "web_params" of the "/main/web_view" screen.
 */
public class WebViewParams implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private WebViewParams params = new WebViewParams();

        public Builder url(String url) {
            params.url = url;
            return this;
        }

        public WebViewParams build() {
            return params;
        }
    }
}
