/*
 * Hands out one shared GlideImageLoader, created on the first call with that call's context. Every
 * call, including the first, resets it to the context passed in.
 */
package com.sohu.focus.live.kernal.imageloader;

import android.content.Context;

import com.sohu.focus.live.kernal.imageloader.glide.GlideImageLoader;

/**
 * Description   :图片加载入口
 */
public final class ImageLoader {

    private static ImageLoaderBuilder builder;

    public static ImageLoaderBuilder with(Context context) {
        if (builder == null) {
            builder = new GlideImageLoader(context);
        }
        builder.reset(context);
        return builder;
    }
}
