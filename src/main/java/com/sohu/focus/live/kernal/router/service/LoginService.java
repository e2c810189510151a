/*
 * Contract the login interceptor looks up through ARouter to check login state and open the login
 * screen.
 */
package com.sohu.focus.live.kernal.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 通用登录服务接口
 */
public interface LoginService extends IProvider {

    boolean isLoggedIn();

    void launchLogin(Context context);
}
