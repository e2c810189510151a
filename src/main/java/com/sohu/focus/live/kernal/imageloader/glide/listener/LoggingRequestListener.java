/*
 * Logs each Glide load outcome through Logger. Both callbacks return false, so Glide still does
 * its normal handling: the error drawable on failure and setting the resource on the target on
 * success.
 */
package com.sohu.focus.live.kernal.imageloader.glide.listener;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.focus.live.kernal.log.Logger;

/**
 * Description   :Glide拦截器日志实现
 */
public final class LoggingRequestListener<A, B> implements RequestListener<A, B> {

    @Override
    public boolean onException(Exception e, A model, Target<B> target, boolean isFirstResource) {
        Logger.getInstance().log("load failed   :" + model + "   " + e);
        return false;
    }

    @Override
    public boolean onResourceReady(B resource, A model, Target<B> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Loads served from the memory cache get a suffix; loads from any other source log the
        // same line.
        Logger.getInstance().log("load ready   :" + model + (isFromMemoryCache ? "   (memory)" : ""));
        return false;
    }
}
