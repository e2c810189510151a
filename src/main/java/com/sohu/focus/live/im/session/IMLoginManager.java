/*
 * Logs a user in and out of the IM SDK and records the outcome in IMAccountInfo. A TLS login
 * helper is built from the stored app id and account type. ensureInitialized creates it lazily
 * with the application context, so login and logout work even if initLoginHelper was not called. A
 * successful login sets STATUS_LOGIN, mutes notifications through MessageHub and configures
 * offline push. Logout sends the SDK request and then clears local state at once, without waiting
 * for its callback.
 */
package com.sohu.focus.live.im.session;

import android.content.Context;

import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.IMConstants;
import com.sohu.focus.live.im.LoginCallback;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSUserInfo;

public class IMLoginManager {

    public interface RefreshUserSigListener extends TLSRefreshUserSigListener {

    }

    /**
     * Null until initLoginHelper runs; clearUser and ensureInitialized check for null.
     */
    private TLSLoginHelper tlsLoginHelper;

    private RefreshUserSigListener refreshSigListener = new RefreshUserSigListener() {
        @Override
        public void OnRefreshUserSigSuccess(TLSUserInfo tlsUserInfo) {

        }

        @Override
        public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {

        }

        @Override
        public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {

        }
    };

    private static IMLoginManager instance = null;

    public static IMLoginManager getInstance() {
        if (instance == null) {
            instance = new IMLoginManager();
        }

        return instance;
    }

    private IMLoginManager() {

    }

    /**
     * App id and account type are stored as strings and parsed here; text that does not parse
     * gives 0.
     */
    public void initLoginHelper(Context context) {
        tlsLoginHelper = TLSLoginHelper.getInstance().init(context, NumberUtils.toLong(IMAccountInfo.INSTANCE.getAppId(), 0L),
                NumberUtils.toInt(IMAccountInfo.INSTANCE.getAccountType(), 0), IMConstants.sdkVersion);

        // 设置登录超时时间
        tlsLoginHelper.setTimeOut(8000);
        // 设置本地ID标识
        tlsLoginHelper.setLocalId(2052);
        tlsLoginHelper.setTestHost("", true);
    }

    private TIMCallBack timCallback = new TIMCallBack() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(final int code, final String desc) {

        }
    };

    /**
     * Returns without calling the callback when userId or userSig is null. accountType is taken
     * from the argument, not from IMAccountInfo, while the app id comes from IMAccountInfo.
     */
    public void login(final String userId, String userSig, String accountType, final LoginCallback callback) {
        ensureInitialized();
        if (userId == null || userSig == null) {
            return;
        }

        TIMUser user = new TIMUser();
        user.setAccountType(accountType);
        user.setAppIdAt3rd(IMAccountInfo.INSTANCE.getAppId());
        user.setIdentifier(userId);

        // The same stored app id is passed as an int here (0 if unparsable) and as a string on the
        // user above.
        TIMManager.getInstance().login(NumberUtils.toInt(IMAccountInfo.INSTANCE.getAppId(), 0), user, userSig, new TIMCallBack() {

            @Override
            public void onSuccess() {
                // On success the status is set to logged in and the caller is told, then
                // notifications are muted and offline push is configured.
                IMAccountInfo.INSTANCE.setStatus(IMAccountInfo.STATUS_LOGIN);
                if (callback != null) {
                    callback.onSuccess();
                }
                MessageHub.getInstance().suppressNotifyFor(5000L);
                OfflinePushManager.getInstance().configureOfflinePush();

                Logger.getInstance().info("lib_im", "login im success, id = " + userId);
            }

            @Override
            public void onError(final int code, final String desc) {
                // On failure the status is left as it was; only the caller and the log hear of the
                // error.
                if (callback != null) {
                    callback.onError(code, desc);
                }
                Logger.getInstance().info("lib_im", "login im failed, id = " + userId + " , code = " + code + " , msg = " + desc);
            }

        });
    }

    /**
     * Changes only the status; the stored credentials stay, so a later login can reuse them.
     */
    public void markLoggedOut() {
        IMAccountInfo.INSTANCE.setStatus(IMAccountInfo.STATUS_LOG_OUT);
    }

    /**
     * With no helper yet, this call only creates one and clears nothing for userId.
     */
    public void clearUser(String userId) {
        // 清除本地缓存的票据
        if (tlsLoginHelper != null) {
            tlsLoginHelper.clearUserInfo(userId);
        } else {
            initLoginHelper(KernelApplication.getApplicationContext());
        }
    }

    /**
     * Local cleanup below runs right after the request is sent, so by the time the callback fires,
     * the status and credentials are already cleared.
     */
    public void logout(final String userId, final LoginCallback callback) {
        ensureInitialized();
        TIMManager.getInstance().logout(new TIMCallBack() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                Logger.getInstance().info("lib_im", "login out success, id = " + userId);
            }

            @Override
            public void onError(final int code, final String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
                Logger.getInstance().info("lib_im", "login out failed, id = " + userId + " , code = " + code + " , msg = " + desc);
            }

        });

        clearUser(userId);

        // IMAccountInfo.clear() comes last; it also sets STATUS_LOG_OUT.
        MessageHub.getInstance().releaseInstance();
        IMAccountInfo.INSTANCE.clear();
    }

    private void ensureInitialized(){
        if (tlsLoginHelper == null) {
            initLoginHelper(KernelApplication.getApplicationContext());
        }
    }
}
