/*
 * ARouter interceptor that lets a navigation through unless its route carries the extra flag 4 and
 * the user is not logged in. In that case navigation is interrupted and the login screen is opened
 * instead. The LoginService it consults is looked up by path in init, which ARouter runs before
 * process.
 */
package com.sohu.focus.live.kernal.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.router.service.LoginService;

/**
 * 通用登录拦截器
 */
public class LoginInterceptor implements IInterceptor {

    Context appContext;
    LoginService loginService;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // 需要登录的路由
        if (4 == postcard.getExtra()) {
            if (loginService.isLoggedIn()) {
                //已经登录
                callback.onContinue(postcard);
            } else {
                //没有登录
                callback.onInterrupt(null);
                loginService.launchLogin(KernelApplication.getApplicationContext());
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        appContext = context;
        loginService = (LoginService) ARouter.getInstance().build("/live_service/login").navigation();
    }
}
