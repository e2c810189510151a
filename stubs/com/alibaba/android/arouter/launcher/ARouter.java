// Stand-in for the router library's launcher ARouter. A route is an activity of the app's manifest whose
// class carries @Route(path = ...); services and interceptors are the classes the manifest names in
// <meta-data android:name="class name" android:value="IProvider"/> of the application, created at init.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {

    private static final ARouter instance = new ARouter();
    private static final String ROUTE = "L" + Route.class.getName().replace('.', '/') + ";";
    private static final List<IProvider> providers = new ArrayList<>();
    private static Application app;
    private static boolean logging;

    public static void openLog() {
        logging = true;
    }

    public static void openDebug() {
        // Routes are read afresh on each navigation, so there is no cache for debug mode to bypass.
    }

    public static void init(Application application) {
        app = application;
        providers.clear();
        try {
            Bundle meta = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                for (String name : meta.keySet()) {
                    if ("IProvider".equals(meta.get(name))) {
                        providers.add((IProvider) Class.forName(name).newInstance());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("router init failed", e);
        }
        // Every provider is created and initialised here at init, whereas the library creates and
        // initialises an ordinary provider only when it is first fetched.
        for (IProvider provider : new ArrayList<>(providers)) {
            provider.init(application);
        }
    }

    /**
     * Returns the instance even before init, whereas the library throws until init has run; a
     * navigation before init fails inside the lookup and comes out as an IllegalStateException.
     */
    public static ARouter getInstance() {
        return instance;
    }

    /**
     * A null or empty path is not rejected here, whereas the library's build throws for it.
     */
    public Postcard build(String path) {
        for (IProvider provider : providers) {
            if (provider instanceof PathReplaceService) {
                path = ((PathReplaceService) provider).forString(path);
            }
        }
        return new Postcard(path);
    }

    /**
     * Returns the provider routed at the path, or opens the routed activity (after the interceptors)
     * and returns null; an unknown path goes to every DegradeService and returns null.
     */
    public Object navigation(Context context, Postcard postcard) {
        Context from = context == null ? app : context;
        try {
            for (IProvider provider : providers) {
                if (postcard.getPath().equals(route(provider.getClass().getName()).get("path"))) {
                    return provider;
                }
            }
            ActivityInfo[] activities = app.getPackageManager().getPackageInfo(
                    app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
                Map<String, Object> route = route(activity.name);
                if (postcard.getPath().equals(route.get("path"))) {
                    if (route.containsKey("extras")) {
                        postcard.setExtra((Integer) route.get("extras"));
                    }
                    intercept(from, Class.forName(activity.name), postcard, 0);
                    return null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("route lookup failed: " + postcard.getPath(), e);
        }
        if (logging) {
            Log.w("ARouter", "no route for " + postcard.getPath());
        }
        for (IProvider provider : providers) {
            if (provider instanceof DegradeService) {
                ((DegradeService) provider).onLost(from, postcard);
            }
        }
        return null;
    }

    private void intercept(final Context context, final Class<?> target, Postcard postcard, int index) {
        // Interceptors run on the calling thread, in the order the meta-data Bundle yields its
        // keys, whereas the library runs them on a worker thread sorted by priority.
        for (int i = index; i < providers.size(); i++) {
            if (providers.get(i) instanceof IInterceptor) {
                final int next = i + 1;
                ((IInterceptor) providers.get(i)).process(postcard, new InterceptorCallback() {
                    @Override
                    public void onContinue(Postcard postcard) {
                        intercept(context, target, postcard, next);
                    }

                    @Override
                    public void onInterrupt(Throwable exception) {
                        if (logging) {
                            Log.w("ARouter", "route interrupted", exception);
                        }
                    }
                });
                return;
            }
        }
        Intent intent = new Intent(context, target).putExtras(postcard.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The element values of the @Route on a class, read from its class file (the annotation is not
     * kept at run time); empty when the class has none.
     */
    private static Map<String, Object> route(String className) throws IOException {
        Map<String, Object> values = new HashMap<>();
        InputStream stream = ARouter.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class");
        if (stream == null) {
            return values;
        }
        try (DataInputStream in = new DataInputStream(stream)) {
            in.skipBytes(8);
            Object[] pool = new Object[in.readUnsignedShort()];
            for (int i = 1; i < pool.length; i++) {
                int tag = in.readUnsignedByte();
                if (tag == 1) {
                    pool[i] = in.readUTF();
                } else if (tag == 3) {
                    pool[i] = in.readInt();
                } else if (tag == 5 || tag == 6) {
                    in.skipBytes(8);
                    i++;
                } else {
                    in.skipBytes(tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4);
                }
            }
            in.skipBytes(6);
            in.skipBytes(2 * in.readUnsignedShort());
            for (int kind = 0; kind < 2; kind++) {
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    in.skipBytes(6);
                    for (int a = in.readUnsignedShort(); a > 0; a--) {
                        in.skipBytes(2);
                        in.skipBytes(in.readInt());
                    }
                }
            }
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                Object name = pool[in.readUnsignedShort()];
                int length = in.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name)) {
                    in.skipBytes(length);
                    continue;
                }
                for (int a = in.readUnsignedShort(); a > 0; a--) {
                    boolean isRoute = ROUTE.equals(pool[in.readUnsignedShort()]);
                    for (int p = in.readUnsignedShort(); p > 0; p--) {
                        Object key = pool[in.readUnsignedShort()];
                        Object value = elementValue(in, pool);
                        if (isRoute) {
                            values.put((String) key, value);
                        }
                    }
                }
            }
        }
        return values;
    }

    private static Object elementValue(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        if (tag == 'e') {
            in.skipBytes(4);
        } else if (tag == '@') {
            in.skipBytes(2);
            for (int p = in.readUnsignedShort(); p > 0; p--) {
                in.skipBytes(2);
                elementValue(in, pool);
            }
        } else if (tag == '[') {
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                elementValue(in, pool);
            }
        } else {
            return pool[in.readUnsignedShort()];
        }
        return null;
    }
}
