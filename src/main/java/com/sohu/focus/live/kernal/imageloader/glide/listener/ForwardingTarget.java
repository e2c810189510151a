/*
 * Wrapper Target that passes each Glide callback, size query and request slot straight to an inner
 * delegate, so a subclass can override only the calls it wants to change. The delegate is not
 * assigned here, so a subclass has to set it before the target reaches Glide, because every method
 * dereferences it.
 */
package com.sohu.focus.live.kernal.imageloader.glide.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Description   :将所有回调转交给内部 Target 的包装类
 */
public class ForwardingTarget<Z> implements Target<Z> {
    @NonNull
    protected Target<? super Z> delegate;

    @NonNull
    public Target<? super Z> getDelegate() {
        return delegate;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        delegate.getSize(cb);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        delegate.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        delegate.onLoadFailed(e, errorDrawable);
    }

    /**
     * The cast lets a Z resource and a GlideAnimation<? super Z> be passed to a delegate typed
     * with a wildcard. It is unchecked, but erasure makes it a plain call.
     */
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        ((Target<Z>) delegate).onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        delegate.onLoadCleared(placeholder);
    }

    @Override
    public Request getRequest() {
        return delegate.getRequest();
    }

    @Override
    public void setRequest(Request request) {
        delegate.setRequest(request);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }
}
