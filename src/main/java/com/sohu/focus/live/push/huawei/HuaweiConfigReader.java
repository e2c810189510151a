/*
 * Points PropertiesConfig at pushconfig/huawei.properties. The protected constructor keeps
 * creation within this package or subclasses.
 */
package com.sohu.focus.live.push.huawei;

import android.content.Context;

import com.sohu.focus.live.kernal.config.PropertiesConfig;

public class HuaweiConfigReader extends PropertiesConfig{

    protected HuaweiConfigReader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return "pushconfig/huawei.properties";
    }
}
