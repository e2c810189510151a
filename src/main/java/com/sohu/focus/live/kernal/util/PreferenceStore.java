/*
 * Wraps one private SharedPreferences file behind a lazily created singleton bound to the
 * application context. Writes use apply, so memory is updated at once and the disk write happens
 * in the background. Reads fall back to the given default when the stored value cannot be read.
 */
package com.sohu.focus.live.kernal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.focus.live.kernal.KernelApplication;

/**
 * 对SharedPreferences简单的封装
 */

public class PreferenceStore {

    private SharedPreferences prefs;
    private Context context;

    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("focus_live_preference", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two first callers cannot build two instances.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(KernelApplication.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }


    public String getString(String key, String defValue) {
        String value;
        try {
            value = prefs.getString(key, defValue);
        } catch (Exception e) {
            value = defValue;
        }

        return value;
    }

    public int getInt(String key, int defValue) {
        int value;
        try {
            value = prefs.getInt(key, defValue);
        } catch (Exception e) {
            value = defValue;
        }

        return value;
    }

    public void remove(String key) {
        // Skips opening an editor when the key is absent.
        if (contains(key)) {
            prefs.edit().remove(key).apply();
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
