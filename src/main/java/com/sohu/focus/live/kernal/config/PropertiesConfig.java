/*
 * Base for settings read once from a key=value properties file whose name a subclass supplies,
 * taken from the app's assets (mode 0, the default) or its private files (mode 1). Loading happens
 * inside the constructor, so getFileName runs before any subclass field is initialized and must
 * not rely on one. If the file cannot be opened or parsed, the error is logged and reported and
 * the table stays empty, so each getter falls back to its default.
 */
package com.sohu.focus.live.kernal.config;

import android.content.Context;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件基类
 */
public abstract class PropertiesConfig {

    private final Properties properties = new Properties();
    private int sourceMode = 0; //数据源类型：0-assets文件； 1-file文件
    protected Context context;

    protected PropertiesConfig(Context context) {
        this(context, 0);
    }

    protected PropertiesConfig(Context context, int sourceMode) {
        this.context = context;
        this.sourceMode = sourceMode;
        loadProperties();
    }

    private void loadProperties() {
        InputStream inputStream = null;
        try {
            // Any other mode leaves the stream null; Properties.load then throws, which the catch
            // below handles as a failed load.
            if (sourceMode == 0) {
                inputStream = context.getAssets().open(getFileName());
            } else if (sourceMode == 1) {
                inputStream = context.openFileInput(getFileName());
            }
            properties.load(inputStream);
        } catch (Exception ex) {
            Logger.getInstance().error("properties_config", "Cannot open: " + getFileName(), ex);
            KernelApplication.getApp().reportGlobalException(ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    protected abstract String getFileName();

    public final int getInt(String name, int def) {
        String value = properties.getProperty(name);
        // The raw value, which is null when the key is absent, goes to NumberUtils together with
        // the caller's default.
        return NumberUtils.parseInt(value, def);
    }

    public final String getString(String name) {
        // A missing key yields an empty string rather than null.
        return properties.getProperty(name, "");
    }

    public final String getStringOr(String name, String def) {
        String value = properties.getProperty(name);
        return StringUtils.getOrDefault(value, def);
    }
}
