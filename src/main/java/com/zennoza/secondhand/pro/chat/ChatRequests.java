/*
 * Registers ChatApi with HttpEngine, makes the live URL the default base URL for requests, and
 * treats code 0 as success for the admin URL.
 */
package com.zennoza.secondhand.pro.chat;

import com.zennoza.secondhand.pro.UrlConfig;
import com.sohu.focus.live.kernal.http.HttpEngine;
import com.sohu.focus.live.kernal.http.RequestOptions;

public class ChatRequests {

    public static HttpEngine getChatApi() {
        return HttpEngine.getOrCreate(ChatApi.class);
    }

    public static void init() {
        getChatApi();
        RequestOptions.defaultBaseUrl = UrlConfig.getLiveUrl();
        HttpEngine.current().putSuccessCode(UrlConfig.getAdminUrl(), 0);
    }
}
