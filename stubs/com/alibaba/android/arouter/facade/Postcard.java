// Stand-in for the router library's Postcard: a path with its extras, the route's extra flags and navigation.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * Unlike the library's Postcard, this one extends no RouteMeta and offers withSerializable as its
 * only extra setter, with no flags or timeout.
 */
public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();
    // Route.extras when the route does not set it
    private int extra = Integer.MIN_VALUE;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }

    public Object navigation() {
        return ARouter.getInstance().navigation(null, this);
    }
}
