package com.zennoza.secondhand.pro.share;

import android.content.Context;

import com.sohu.focus.live.kernal.config.PropertiesConfig;

/**
 * 配置参数文件（分享配置）
 */

public class ShareProperties extends PropertiesConfig {
    public ShareProperties(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        // Name of the properties file that PropertiesConfig reads the share keys from.
        return "share.properties";
    }
}
