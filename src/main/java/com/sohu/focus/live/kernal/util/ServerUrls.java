/*
 * Holds a process-wide environment code, 0, 1 or 2, that each getter maps to one of three base
 * URLs for its service. The code starts at 2 and can be changed through setEnvironment. The
 * getters read it on every call, so a change affects only URLs fetched afterwards.
 */
package com.sohu.focus.live.kernal.util;

/**
 * api链接地址
 */
public class ServerUrls {
    /**
     * Public and non-final, so it can also be assigned directly, bypassing the mapping in
     * setEnvironment.
     */
    public static int environment = 2;

    /**
     * 设置了系统属性 focus.server.url（如 http://127.0.0.1:8080/）时，接口地址都指向该服务
     */
    public static String serverUrl() {
        // Returns null when the property is not set.
        return System.getProperty("focus.server.url");
    }

    public static void setEnvironment(int environment) {
        switch (environment) {
            case 0:
                ServerUrls.environment = 0;
                break;
            case 1:
                ServerUrls.environment = 1;
                break;
            case 2:
                ServerUrls.environment = 2;
                break;
            // Any code other than 0, 1 or 2 is stored as 1.
            default:
                ServerUrls.environment = 1;
                break;
        }
    }

    public static String getApiBaseUrl() {
        switch (environment) {
            case 0: {
                return "https://api-zhibo.site.example/";
            }
            case 1: {
                return "http://api-zhibo.site-test.example/";
            }
            case 2: {
                return "http://api-zhibo.site-dev.example/";
            }
            default:
                return "http://api-zhibo.site-dev.example/";
        }
    }

    public static String getKanfangBaseUrl() {
        switch (environment) {
            case 0: {
                return "https://kanfang-app.site.example/";
            }
            case 1: {
                return "http://kanfang-app.site-test.example/";
            }
            case 2: {
                return "http://kanfang-app.site-dev.example/";
            }
            default:
                return "http://kanfang-app.site-dev.example/";
        }
    }

    public static String getUBaseUrl() {
        switch (environment) {
            case 0: {
                return "https://u.site.example/";
            }
            case 1: {
                return "http://u.site-test.example/";
            }
            case 2: {
                return "http://u.site-dev.example/";
            }
            default:
                return "http://u.s-dev.example/";
        }
    }
}
