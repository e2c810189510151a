/*
 * A single enum instance hosts app-wide setup. install stores the Application and starts file
 * logging; onCreate then sets up routing, LeakCanary in some builds, activity lifecycle counting
 * and network monitoring. install must come first, since onCreate without it logs an error and
 * returns. Activity start and stop counts drive the kernel callback's start and prepare, and
 * network changes drive its stop and release. onExitApp cancels HTTP engines and stops the file
 * printer.
 */
package com.sohu.focus.live.kernal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.focus.live.kernal.callback.ActionCallback;
import com.sohu.focus.live.kernal.http.HttpEngine;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.log.core.LogManager;
import com.sohu.focus.live.kernal.log.core.PrinterConfig;
import com.sohu.focus.live.kernal.log.core.printer.FilePrinter;
import com.sohu.focus.live.kernal.log.core.printer.LogPrinter;
import com.sohu.focus.live.kernal.network.ConnectionStatus;
import com.sohu.focus.live.kernal.network.NetworkBus;
import com.sohu.focus.live.kernal.network.NetworkHelper;
import com.sohu.focus.live.kernal.util.HttpHelper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * 内核SDK的统一入口
 */
public enum KernelApplication implements NetworkBus.NetworkListener {
    /**
     * The only enum constant, so getApp always returns this one shared instance.
     */
    KERNEL_APPLICATION;
    private GlobalExceptionHandler globalExceptionHandler;
    private RefWatcher refWatcher;
    /**
     * Static and null until install runs; getApplicationContext returns null before then.
     */
    private static Application context;
    private boolean isRunOnEmulator = false;
    public static LogPrinter globalFilePrinter;
    /**
     * Number of started but not stopped activities. Moving from 0 to 1 calls the kernel callback's
     * start, and dropping back to 0 calls its prepare.
     */
    private int count = 0;
    private ActionCallback kernelAppCallback;
    private boolean isInBackground = false;
    private int activityCount = 0;
    /**
     * Created minus destroyed activities; isAppRunning reads it.
     */
    private int activityInstanceCount = 0;
    private NetworkBus netBus;
    private NetworkHelper networkHelper;

    public static KernelApplication getApp() {
        return KERNEL_APPLICATION;
    }

    public static Application getApplicationContext() {
        return context;
    }

    public void onCreate() {
        if (context == null) {
            Logger.getInstance().error("MUST CALL INSTALL FIRST!!!!!");
            return;
        }

        initRouter();

        // In the LeakCanary analyzer process setup stops here, after the router but before
        // lifecycle, network and HTTP setup.
        if (LeakCanary.isInAnalyzerProcess(context)) return;

        // LeakCanary is installed only when debugMode is on and the build type is not "debug";
        // otherwise refWatcher stays null.
        if (LogConfig.debugMode && !LogConfig.buildType.equals("debug")) {
            refWatcher = LeakCanary.install(context);
        }
        registerAppStatus();
        registerNetStatus();
        HttpHelper.getInstance();
    }

    /**
     * 注册全局异常处理器
     */
    public void registerGlobalExceptionHandler(GlobalExceptionHandler globalExceptionHandler) {
        this.globalExceptionHandler = globalExceptionHandler;
    }

    public void reportGlobalException(Throwable throwable) {
        // Reports are dropped silently until a handler is registered.
        if (globalExceptionHandler != null) {
            globalExceptionHandler.onGlobalException(throwable);
        }
    }

    public void reportGlobalException(int code, Throwable throwable) {
        if (globalExceptionHandler != null) {
            globalExceptionHandler.onGlobalException(code, throwable);
        }
    }

    public void registerKernelCallback(ActionCallback actionCallback) {
        kernelAppCallback = actionCallback;
    }


    private void initRouter() {
        // Router logging and debug are switched on before init, and only in debug mode.
        if (LogConfig.debugMode) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        //should init on application onCreate
        ARouter.init(context);
    }

    public void attachBaseContext(Context base) {
        // Unlike the other setup, this does not depend on install having stored the context.
        MultiDex.install(base);
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
        // With the standard levels, TRIM_MEMORY_MODERATE (60) or TRIM_MEMORY_COMPLETE (80) clears
        // the image memory cache, while TRIM_MEMORY_RUNNING_LOW (10) or TRIM_MEMORY_BACKGROUND
        // (40) do not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ImageLoader.with(context).clearMemory();
        }
    }

    public void install(Application application) {
        // The context is stored before initLog, so the Application is available from here on and
        // onCreate's precondition is met.
        context = application;
        initLog();
    }

    public void onExitApp() {
        HttpEngine.cancelAllEngines();
        if (globalFilePrinter != null) {
            globalFilePrinter.stop();
        }
    }

    private void registerAppStatus() {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // Example: with two activities started, stopping one leaves count at 1 and nothing
                // is called; stopping the second brings it to 0 and calls prepare.
                count--;
                if (count == 0 && kernelAppCallback != null) {
                    kernelAppCallback.prepare();
                }
                activityCount--;
                if (activityCount < 1) {
                    isInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Checked before the increment, so start fires only on the 0-to-1 transition.
                if (count == 0 && kernelAppCallback != null) {
                    kernelAppCallback.start();
                }
                count++;
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityInstanceCount--;
                if (activityInstanceCount < 1) {
                    isInBackground = false;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityInstanceCount++;
            }
        });
    }

    private void initLog() {
        // Skipped once LogManager reports it is initialized, so calling install again does not
        // create or start a second file printer.
        if (!LogManager.isInitialized()) {
            PrinterConfig config = new PrinterConfig.Builder()
                    .setLevel(LogConfig.debugMode ? 0 : LogConfig.level)
                    .setTag("FocusLive")
                    .setStackDepth(1)
                    .build();
            FilePrinter filePrinter = new FilePrinter();
            LogManager.init(config, filePrinter);
            globalFilePrinter = filePrinter;
            globalFilePrinter.start();
        }
    }

    public boolean isAppRunning() {
        // True while any activity has been created and not yet destroyed.
        return activityInstanceCount > 0;
    }

    /**
     * The context argument is not used; the result is null unless onCreate installed LeakCanary.
     */
    public RefWatcher getRefWatcher(Context context) {
        return refWatcher;
    }

    public void freeMemory() {
        // Clears the image memory cache, then asks the VM to run garbage collection.
        ImageLoader.with(context).clearMemory();
        System.gc();
    }


    /**
     * @return 获取全局日志打印器
     */
    public LogPrinter getGlobalPrinter() {
        return globalFilePrinter;
    }

    /**
     * @return true if you are running the app on an emulator
     */
    public boolean isRunOnEmulator() {
        return isRunOnEmulator;
    }

    /**
     * Only takes effect in debug mode
     *
     * @param runOnEmulator set true if you are running the app on an emulator
     */
    public void setRunOnEmulator(boolean runOnEmulator) {
        if (LogConfig.debugMode) {
            this.isRunOnEmulator = runOnEmulator;
        }
    }

    public void registerNetStatus() {
        // A non-null netBus means monitoring is already on, so repeated calls register nothing
        // twice.
        if(netBus == null) {
            netBus = new NetworkBus(this);
            networkHelper = new NetworkHelper(context, netBus);
            networkHelper.register();
            netBus.start();
        }

    }

    public void unRegisterNetStatus() {
        if(netBus != null) {
            // The bus is stopped before the helper is unregistered, and both are then set to null
            // so a later registerNetStatus builds fresh ones.
            netBus.stop();
        }

        if(networkHelper != null) {
            networkHelper.unregister();
        }

        netBus = null;
        networkHelper = null;
    }



    public interface GlobalExceptionHandler {

        void onGlobalException(Throwable throwable);

        void onGlobalException(int code, Throwable throwable);
    }

    @Override
    public void onNetChanged(ConnectionStatus connectionStatus) {
        // OFFLINE calls the kernel callback's stop, any other known status calls release, and
        // UNKNOWN is ignored.
        if (connectionStatus == ConnectionStatus.OFFLINE) {
            if (kernelAppCallback != null) {
                kernelAppCallback.stop();
            }
        } else if (connectionStatus != ConnectionStatus.UNKNOWN) {
            if (kernelAppCallback != null) {
                kernelAppCallback.release();
            }
        }
    }
}
