// Stand-in for the old Tencent IM SDK (not served): a small in-process IM. It keeps the
// conversations by type and peer, logs in and out (any identifier and signature are accepted),
// tells message listeners of new messages and answers callbacks on the main thread.
package com.tencent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private TIMOfflinePushListener offlinePushListener;
    private String loginUser;
    private int startedActivities;

    public static TIMManager getInstance() {
        return instance;
    }

    // Like the SDK, it watches whether any of the app's activities is started (see notifyOffline)
    public TIMManager init(Context context) {
        startedActivities = 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        return this;
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void initLogSettings(boolean enableLogPrint, String logPath) {
    }

    public void setLogListener(TIMLogListener listener) {
    }

    public String getVersion() {
        // A fixed string, whereas the SDK returns its version number.
        return "stand-in";
    }

    public void disableCrashReport() {
    }

    public void disableStorage() {
    }

    public void initGroupSettings(TIMGroupSettings settings) {
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String id = user.getIdentifier();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (id == null || id.isEmpty()) {
                    cb.onError(6017, "invalid identifier");
                    return;
                }
                loginUser = id;
                cb.onSuccess();
                if (connListener != null) {
                    connListener.onConnected();
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (loginUser == null) {
                    cb.onError(6014, "not logged in");
                    return;
                }
                loginUser = null;
                cb.onSuccess();
            }
        });
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.remove(type + "/" + peer);
        if (conversation != null) {
            conversation.clear();
        }
        return conversation != null;
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(offlinePushSettings);
            }
        });
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /**
     * The token is dropped, whereas the SDK registers it with the server for offline push.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token) {
    }

    String getLoginUser() {
        return loginUser;
    }

    void post(Runnable r) {
        main.post(r);
    }

    // A peer's message has reached this device: listeners hear of it on the main thread
    void receive(final TIMMessage message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = new ArrayList<>();
                msgs.add(message);
                List<TIMMessageListener> listeners;
                synchronized (messageListeners) {
                    listeners = new ArrayList<>(messageListeners);
                }
                for (TIMMessageListener listener : listeners) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    // A stored message that arrives while none of the app's activities is started also goes to the
    // offline push listener, as with the SDK
    void notifyOffline(TIMMessage message) {
        if (startedActivities > 0 || offlinePushListener == null) {
            return;
        }
        final TIMOfflinePushNotification notification = new TIMOfflinePushNotification(message);
        main.post(new Runnable() {
            @Override
            public void run() {
                offlinePushListener.handleNotification(notification);
            }
        });
    }

    // The server has taken the session away: kicked by another login, or the signature expired
    void endSession(final boolean sigExpired) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                if (userStatusListener != null) {
                    if (sigExpired) {
                        userStatusListener.onUserSigExpired();
                    } else {
                        userStatusListener.onForceOffline();
                    }
                }
            }
        });
    }
}
