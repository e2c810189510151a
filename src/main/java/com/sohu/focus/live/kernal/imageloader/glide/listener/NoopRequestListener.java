/*
 * Glide request listener that does nothing: both callbacks return false, which leaves Glide to
 * handle the failure or deliver the resource to the target as usual.
 */
package com.sohu.focus.live.kernal.imageloader.glide.listener;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Description   :Glide拦截器空实现
 */
public final class NoopRequestListener<A, B> implements RequestListener<A, B> {
    /**
     * One raw-typed instance serves every type pair, since it keeps no state.
     */
    private static final RequestListener instance = new NoopRequestListener<>();

    public static <A, B> RequestListener<A, B> getInstance() {
        return instance;
    }

    @Override
    public boolean onException(Exception e, A model, Target<B> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(B resource, A model, Target<B> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
