/*
 * Points PropertiesConfig at pushconfig/meizu.properties. The protected constructor keeps creation
 * within this package or subclasses.
 */
package com.sohu.focus.live.push.meizu;

import android.content.Context;

import com.sohu.focus.live.kernal.config.PropertiesConfig;

public class MeizuConfigReader extends PropertiesConfig {

    protected MeizuConfigReader(Context context) {
        super(context);
    }

    @Override
    protected String getFileName() {
        return "pushconfig/meizu.properties";
    }
}
