/*
 * Reads the share platform keys once, in a static initializer that runs on the first use of the
 * class. The values come from a ShareProperties built on FocusApplication's context, so the
 * application instance must exist before anything touches these fields.
 */
package com.zennoza.secondhand.pro.share;

import com.zennoza.secondhand.pro.FocusApplication;

public class ShareConfig {

    //新浪
    public static final String sinaKey;
    public static final String sinaSecret;
    public static final String sinaRedirectUrl;
    //微信
    public static final String wxAppId;
    public static final String wxSecret;
    public static final String wxAuthAppId;
    //QQ
    public static final String qqAppId;
    public static final String qqSecret;

    //友盟
    public static final String umengAppKey;

    static {
        ShareProperties properties = new ShareProperties(FocusApplication.getInstance().getApplicationContext());
        sinaKey = properties.getString("sina_key");
        sinaSecret = properties.getString("sina_secret");
        sinaRedirectUrl = properties.getString("sina_redirect_url");
        // google 渠道使用单独的微信配置
        wxAppId = "release".equals("google") ? properties.getString("google_wx_app_id") : properties.getString("wx_app_id");
        wxSecret = "release".equals("google") ? properties.getString("google_wx_secret") : properties.getString("wx_secret");
        wxAuthAppId = properties.getString("wx_auth_app_id");
        qqAppId = properties.getString("qq_app_id");
        qqSecret = properties.getString("qq_secret");
        umengAppKey = properties.getString("umeng_app_key");
    }


}
