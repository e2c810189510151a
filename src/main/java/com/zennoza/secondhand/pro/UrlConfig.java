/*
 * Turns the numeric environment inherited from ServerUrls into base URLs for each backend. The
 * API, live, user and esf getters first return serverUrl() when it is non-null, so one override
 * replaces all of them; the business and admin getters ignore it. Values outside 0 to 2 fall to
 * each switch's default, which is the production host for business and esf and a test or
 * development host for the others.
 */
package com.zennoza.secondhand.pro;

import com.sohu.focus.live.kernal.util.ServerUrls;

// 环境: 0 线上, 1 测试, 2 开发
public class UrlConfig extends ServerUrls {
    /**
     * For example environment 1 gives the test business host, and 5 gives the production one.
     */
    public static String getBusinessUrl() {
        switch (environment) {
            case 0:
                return "https://m.home.site.example/business";
            case 1:
                return "http://m.home.site-test.example/business";
            case 2:
                return "https://m.home.site-dev.example/business";
            default:
                return "https://m.home.site.example/business";
        }
    }

    public static String getApiUrl() {
        // A non-null serverUrl() wins over the environment, so the switch is reached only without
        // an override.
        if (serverUrl() != null) return serverUrl();
        switch (environment){
            case 0:
                return "https://home.site.example";
            case 1:
                // Environments 1 and 2 and unknown values all share the internal test host.
                return "http://test.home.innerapi.corp.example";
            case 2:
                return "http://test.home.innerapi.corp.example";
            default:
                return "http://test.home.innerapi.corp.example";
        }
    }

    public static String getLiveUrl() {
        if (serverUrl() != null) return serverUrl();
        switch (environment) {
            case 0:
                // Unlike the API and business bases, the live, user, admin and esf bases end with
                // a slash.
                return "https://api-zhibo.site.example/";
            case 1:
                return "http://api-zhibo.site-test.example/";
            case 2:
                return "http://api-zhibo.site-dev.example/";
            default:
                return "http://api-zhibo.site-dev.example/";
        }
    }

    public static String getUserUrl() {
        if (serverUrl() != null) return serverUrl();
        switch (environment) {
            case 0:
                return "https://u.site.example/";
            case 1:
                return "http://u.site-test.example/";
            case 2:
                return "http://u.site-dev.example/";
            default:
                return "http://u.s-dev.example/";
        }
    }

    /**
     * No serverUrl() override applies; test and development share one admin host, which is also
     * the fallback.
     */
    public static String getAdminUrl() {
        switch (environment) {
            case 0:
                return "https://admin.support.site.example/";
            case 1:
            case 2:
                return "http://admin.cc.sitetest.example/";
            default:
                return "http://admin.cc.sitetest.example/";
        }
    }

    public static String getEsfUrl() {
        if (serverUrl() != null) return serverUrl();
        switch (environment) {
            case 0:
                return "https://home.site.example/";
            case 1:
                return "http://home.site-test.example/";
            case 2:
                return "http://home.site-dev.example/";
            default:
                return "https://home.site.example/";
        }
    }
}
