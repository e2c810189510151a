/*
 * Abstract fluent builder that holds the options for one image load: source, placeholder and error
 * resources, scale type, caching and a time-based signature interval. Each setter stores a value
 * and returns this so calls can be chained, and a subclass's into() reads the stored state to
 * start the load. reset() restores the defaults so one instance can be reused for another request.
 */
package com.sohu.focus.live.kernal.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.sohu.focus.live.kernal.log.LogConfig;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Description   :图片加载器抽象基类
 */

public abstract class ImageLoaderBuilder {

    protected boolean animate = true;

    protected boolean logRequests = LogConfig.debugEnabled;

    protected String imageUrl;

    protected File cacheFile;

    protected Uri uri;

    protected int placeholderRes;

    protected int errorRes;

    /**
     * Held weakly so the builder does not by itself keep the ImageView reachable.
     */
    protected WeakReference<ImageView> targetView;
    protected SCALE_TYPE scaleType = SCALE_TYPE.CENTER_CROP;
    protected int width, height;
    protected boolean circleCrop = false;
    protected boolean cacheEnabled = true;
    //签名唯一标识间隔
    protected long signatureInterval = -1;

    /**
     * 复位所有状态
     */
    public void reset(Context context) {
        animate = true;
        logRequests = LogConfig.debugEnabled;
        // The URL becomes an empty string rather than its initial null. A signatureInterval of -1
        // means no time-based signature is applied.
        imageUrl = "";
        cacheFile = null;
        uri = null;
        placeholderRes = 0;
        errorRes = 0;
        targetView = null;
        scaleType = SCALE_TYPE.CENTER_CROP;
        width = 0;
        height = 0;
        circleCrop = false;
        cacheEnabled = true;
        signatureInterval = -1;
    }

    public ImageLoaderBuilder load(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }


    public ImageLoaderBuilder placeholder(int placeholderResId) {
        placeholderRes = placeholderResId;
        return this;
    }

    public ImageLoaderBuilder error(int errorResId) {
        errorRes = errorResId;
        return this;
    }

    public abstract void into(ImageView imageView);

    public abstract void clearMemory();

    public ImageLoaderBuilder centerCrop() {
        scaleType = SCALE_TYPE.CENTER_CROP;
        return this;
    }

    public enum SCALE_TYPE {
        FIT_CENTER,
        CENTER_CROP,
        FIT_XY
    }
}
