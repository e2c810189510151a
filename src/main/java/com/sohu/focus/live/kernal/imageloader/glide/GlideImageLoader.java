/*
 * Glide-backed image builder. It keeps a Glide RequestManager bound to the given context, or to
 * the application context when none is given or binding fails. into() turns the stored builder
 * options into one bitmap request aimed at the view. Because the manager follows the bound
 * context's lifecycle, reset rebinds it so a reused builder follows the new context.
 */
package com.sohu.focus.live.kernal.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.imageloader.ImageLoaderBuilder;
import com.sohu.focus.live.kernal.imageloader.glide.listener.LoggingRequestListener;
import com.sohu.focus.live.kernal.imageloader.glide.listener.NoopRequestListener;
import com.sohu.focus.live.kernal.log.Logger;

/**
 * Description   :Glide加载器实现方式
 */

public class GlideImageLoader extends ImageLoaderBuilder {
    RequestManager requestManager;

    public GlideImageLoader(Context context) {
        if (context == null) {
            requestManager = Glide.with(KernelApplication.getApplicationContext());
        } else {
            // Glide.with can throw, for example for an activity that is already destroyed. The
            // application context is the fallback, and loads bound to it are not tied to the
            // screen's lifecycle.
            try {
                requestManager = Glide.with(context);
            } catch (Exception e) {
                requestManager = Glide.with(KernelApplication.getApplicationContext());
                Logger.getInstance().log("load with context failed   :" + e.getMessage());
            }
        }
    }

    @Override
    public void reset(Context context) {
        // Restores the base options first, then rebinds the manager exactly as the constructor
        // does.
        super.reset(context);
        if (context == null) {
            requestManager = Glide.with(KernelApplication.getApplicationContext());
        } else {
            try {
                requestManager = Glide.with(context);
            } catch (Exception e) {
                requestManager = Glide.with(KernelApplication.getApplicationContext());
                Logger.getInstance().log("load with context failed   :" + e.getMessage());
            }
        }
    }

    @Override
    public void clearMemory() {
        Glide.get(KernelApplication.getApplicationContext()).clearMemory();
    }

    @Override
    public void into(ImageView imageView) {
        BitmapRequestBuilder<String, Bitmap> requestBuilder = requestManager.load(imageUrl)
                .asBitmap()
                .skipMemoryCache(!cacheEnabled)
                .diskCacheStrategy(cacheEnabled ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE)
                .placeholder(placeholderRes)
                .error(errorRes)
                .listener(logRequests ? new LoggingRequestListener<>() : new NoopRequestListener<>());
        if (signatureInterval != -1) {
            // The key changes once every signatureInterval seconds, so cached images are reused
            // within that window. With an interval of 60, a time of 125,000 ms gives 125 / 60 = 2,
            // and the key stays 2 until 180,000 ms.
            requestBuilder.signature(new StringSignature(String.valueOf(System.currentTimeMillis() / 1000 / signatureInterval)));
        }
        requestBuilder.into(imageView);
    }
}
