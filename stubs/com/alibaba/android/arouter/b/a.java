// Stand-in for the router library's launcher under its shortened name; each member passes to ARouter.
package com.alibaba.android.arouter.b;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class a {

    private static final a instance = new a();

    public static void d() {
        ARouter.d();
    }

    public static void b() {
        ARouter.b();
    }

    public static void a(Application application) {
        ARouter.init(application);
    }

    public static a a() {
        return instance;
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
