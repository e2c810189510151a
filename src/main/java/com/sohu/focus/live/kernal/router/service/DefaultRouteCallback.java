/*
 * Registering this degrade service makes ARouter call an empty onLost for an unmatched route, so
 * no fallback screen or message appears.
 */
package com.sohu.focus.live.kernal.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;

/**
 * 默认的路由降级实现，路由丢失时不做处理
 */
public class DefaultRouteCallback implements DegradeService {
    @Override
    public void onLost(Context context, Postcard postcard) {

    }

    @Override
    public void init(Context context) {

    }
}
