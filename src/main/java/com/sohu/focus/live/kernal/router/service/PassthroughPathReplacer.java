/*
 * forString hands back the path unchanged and init does nothing, so ARouter navigates to exactly
 * the path the caller built.
 */
package com.sohu.focus.live.kernal.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * 定义一个直通的路由路径替换器。即原样返回输入路径
 */
public class PassthroughPathReplacer implements PathReplaceService {

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public void init(Context context) {

    }
}
