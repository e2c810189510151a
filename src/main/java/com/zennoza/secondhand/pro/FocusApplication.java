/*
 * Bootstraps the app in its main process only: attachBaseContext picks the server environment and
 * log flag, installs the shared kernel and registers this object as its global exception handler,
 * then onCreate sets up routing, crash reporting, IM, foreground tracking, chat requests, social
 * sharing and push. The platform calls attachBaseContext before onCreate, so the static instance
 * and LogConfig.debug are already set when onCreate's steps read them. IM login is a separate path
 * started by loginIm: it fetches credentials over HTTP, logs into IM, and on success reattaches
 * notifications and reruns initAfterLogin, which registers push and the offline-push listener.
 */
package com.zennoza.secondhand.pro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.crash.CrashReporter;
import com.zennoza.secondhand.pro.im.model.LoginModel;
import com.zennoza.secondhand.pro.im.notify.AppForegroundTracker;
import com.zennoza.secondhand.pro.im.notify.NotificationHelper;
import com.zennoza.secondhand.pro.im.request.UserInfoRequest;
import com.zennoza.secondhand.pro.push.helper.PushHelper;
import com.zennoza.secondhand.pro.share.ShareConfig;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.LoginCallback;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.sohu.focus.live.im.session.ImSdkInitializer;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.http.callback.HttpCallback;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.ParseUtils;
import com.sohu.focus.live.kernal.util.ProcessUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.push.PushService;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Implementing the kernel's GlobalExceptionHandler lets errors the kernel catches reach
 * CrashReporter through the two onGlobalException overloads.
 */
public class FocusApplication extends Application implements KernelApplication.GlobalExceptionHandler {

    /**
     * Assigned at the end of attachBaseContext and read through getInstance by the later setup
     * steps.
     */
    private static FocusApplication instance;
    /**
     * Shared kernel singleton; it receives the base context, this application and the exception
     * handler in attachBaseContext, and its onCreate runs from this class's onCreate.
     */
    private KernelApplication kernelApplication = KernelApplication.KERNEL_APPLICATION;

    public static FocusApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all setup; only the main process installs the kernel,
        // router and modules.
        if (ProcessUtils.isMainProcess(this)) {
            // Routing and crash reporting are set up before the kernel's onCreate and the modules
            // run.
            initRouter();
            kernelApplication.install(this);
            kernelApplication.onCreate();
            initModules();
        }
    }

    protected void initRouter() {
        // Router logging and debug mode are switched on before init, using the flag
        // initEnvironment already set in attachBaseContext.
        if (LogConfig.debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // getInstance is non-null here because attachBaseContext, which stores it, runs before
        // onCreate.
        ARouter.init(getInstance());

        initCrashReport();
    }

    protected void initModules() {
        //  IM 设置一些初始化
        initImOnMainProcess();
        AppForegroundTracker.register(this);

        ChatRequests.init();

        // 友盟
        initUmeng();

        PushService.initJPush(getInstance());
    }

    private void initCrashReport() {
        //配置bugly
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), LogConfig.debug);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // The channel is fixed to "release", and setReplaceOldChannel(true) lets it replace any
        // channel recorded earlier.
        strategy.setAppChannel("release");
        strategy.setAppVersion(StringUtils.getAppVersion(getApplicationContext()));
        strategy.setReplaceOldChannel(true);
        // The same debug flag marks the device as a development device and turns on the SDK's
        // debug mode, so with logging off it reports as a normal device.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", LogConfig.debug, strategy);
    }

    private void initImOnMainProcess() {
        String processName = StringUtils.getProcessName(this, android.os.Process.myPid());
        // IM SDK setup and the first push registration run only when the current process name
        // equals the application package name; any other process skips them.
        if (processName.equals("com.zennoza.secondhand.pro")) {
            ImSdkInitializer.init(getApplicationContext());
            // initAfterLogin runs here at start-up and again after each successful IM login in
            // loginIm, so push and the offline-push listener are set up on both paths.
            initAfterLogin();
        }
    }

    private void initUmeng() {
        // 初始化友盟
        UMConfigure.init(getInstance(), ShareConfig.umengAppKey, "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(LogConfig.debug);
        UMShareAPI.get(getInstance());

        PlatformConfig.setWeixin(ShareConfig.wxAppId, ShareConfig.wxSecret);
        PlatformConfig.setSinaWeibo(ShareConfig.sinaKey, ShareConfig.sinaSecret, ShareConfig.sinaRedirectUrl);
        PlatformConfig.setQQZone(ShareConfig.qqAppId, ShareConfig.qqSecret);
    }

    public void loginIm() {
        Log.d("FocusApplication", "登录 im ...");
        ChatRequests.getChatApi().request(new UserInfoRequest(), new HttpCallback<LoginModel>() {
            @Override
            public void onSuccess(LoginModel data, String msg) {
                super.onSuccess(data, msg);
                // A success with null data or a null payload is ignored, so neither IM login nor
                // push registration happens.
                if (data != null && data.getData() != null) {
                    // App id and identifier are stored before login is attempted, so they are kept
                    // even if the IM login later fails.
                    IMAccountInfo.INSTANCE.saveAppId(data.getData().getSdkAppID());
                    IMAccountInfo.INSTANCE.saveIdentify(data.getData().getIdentifier());
                    IMLoginManager.getInstance().login(data.getData().getIdentifier(), data.getData().getUserSig(),
                            data.getData().getAccountType(), new LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    // im login successed; a logout released the previous hub
                                    MessageHub.getInstance().addObserver(NotificationHelper.getInstance());
                                    initAfterLogin();
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });

                    // Push registration runs right after the login call is issued, without waiting
                    // for the IM result, so it happens even when IM login fails.
                    PushHelper.register(getApplicationContext());
                }
            }

            // Transport errors and server-reported failures are only logged; no retry is made.
            @Override
            public void onError(Throwable t) {
                Log.d("FocusApplication", "onError: ");
            }

            @Override
            public void onFailure(LoginModel data, String msg) {
                Log.d("FocusApplication", "onFailed: " + msg);
            }

        });
    }

    public void registerOfflinePush() {
        // The listener is installed only in the IM SDK's main process; elsewhere this method does
        // nothing.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    long peer;
                    // Ids that do not parse as a long become -1; for example "10086" yields 10086
                    // and is shown, while a non-numeric id yields -1 and is dropped.
                    peer = ParseUtils.parseLong(notification.getConversationId(), -1);
                    Logger.getInstance().log("lib_im", "peer = " + notification.getConversationId() + ", content = " + notification.getContent());
                    // Only one-to-one conversations with a numeric peer produce a notification;
                    // other conversation types are ignored, and the raw id string rather than the
                    // parsed number is passed on.
                    if (notification.getConversationType() == TIMConversationType.C2C && peer != -1) {
                        NotificationHelper.getInstance().showNotification(notification.getTitle(), notification.getContent(),
                                notification.getConversationId());
                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The kernel gets the base context first, then the environment and log flag are fixed
        // before onCreate reads them.
        kernelApplication.attachBaseContext(base);

        initEnvironment();

        kernelApplication.install(getInstance());

        // From here on, exceptions the kernel catches are routed to the onGlobalException
        // overloads.
        kernelApplication.registerGlobalExceptionHandler(this);

        instance = this;
    }

    /**
     * Maps a build type to a server environment code and log flag: debug and qa pick 1, dev picks
     * 2, online picks 0 with logging on, anything else picks 0 with logging off.
     */
    private void initEnvironment() {
        // 按构建类型选择服务器环境与日志开关
        switch ("release") {
            case "debug":
            case "qa":
                UrlConfig.setEnvironment(1);
                LogConfig.debug = true;
                break;
            case "dev":
                UrlConfig.setEnvironment(2);
                LogConfig.debug = true;
                break;
            case "online":
                UrlConfig.setEnvironment(0);
                LogConfig.debug = true;
                break;
            default:
                UrlConfig.setEnvironment(0);
                LogConfig.debug = false;
        }
        LogConfig.buildType = "release";
    }

    public void initAfterLogin() {
        PushService.registerPush(getInstance());
        registerOfflinePush();
    }

    /**
     * Forwards a kernel-caught throwable to CrashReporter without a scene.
     */
    @Override
    public void onGlobalException(Throwable throwable) {
        CrashReporter.reportException(throwable);
    }

    /**
     * Scene-tagged variant; the scene code is passed through unchanged.
     */
    @Override
    public void onGlobalException(int scene, Throwable throwable) {
        CrashReporter.reportWithScene(scene, throwable);
    }
}
