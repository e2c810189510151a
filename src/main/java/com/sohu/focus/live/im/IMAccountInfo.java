/*
 * Keeps the IM account credentials (account type, app id, user sig, identifier, guest flag) in one
 * enum instance. Each getter reads the in-memory field first and falls back to PreferenceStore,
 * and each save method writes to both. It also tracks the login status and the current
 * conversation peer in memory only. clear() resets the credentials and sets the status to logged
 * out.
 */
package com.sohu.focus.live.im;

import com.sohu.focus.live.kernal.util.PreferenceStore;
import com.sohu.focus.live.kernal.util.StringUtils;

public enum  IMAccountInfo {
    INSTANCE;
    /**
     * PreferenceStore keys; the guest flag is stored as an int, the rest as strings.
     */
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_APPID = "app_id";
    private static final String KEY_USER_SIG = "user_sig";
    private static final String KEY_IDENTIFY = "user_identify";
    private static final String KEY_IS_GUEST = "is_guest";
    /**
     * Sentinel held by myConversation while no conversation is open.
     */
    private static final String NO_CONVERSATION = "no_conversation";
    private String accountType;
    private String appId;
    private String userSig;
    private String identify;
    /**
     * Tri-state cache: -1 means not yet read from preferences, 1 means guest, 0 means not a guest.
     */
    private int isGuest = -1;

    //分别是登录，注销，被强制下线，userSig过期，正在登录
    public static final int STATUS_LOGIN = 32;
    public static final int STATUS_LOG_OUT = 33;
    public static final int STATUS_FORCE_OFFLINE = 34;
    public static final int STATUS_SIG_EXPIRED = 35;
    public static final int STATUS_SIG_LOGINING = 36;


    private String myConversation = NO_CONVERSATION;

    /**
     * Not persisted, so every process start begins logged out until a login succeeds.
     */
    private int curStatus = STATUS_LOG_OUT;
    /**
     * Lazy load: an empty field falls through to preferences, and an empty stored value is
     * replaced by a built-in default that is also written back, so later reads find it stored.
     */
    public String getAccountType()
    {
        if(StringUtils.isNotEmpty(accountType))
        {
            return accountType;
        }
        accountType = PreferenceStore.getInstance().getString(KEY_ACCOUNT_TYPE, "");
        if(StringUtils.isEmpty(accountType))
        {
            accountType = "8727";
            PreferenceStore.getInstance().putString(KEY_ACCOUNT_TYPE, accountType);
        }
        return accountType;
    }

    /**
     * Same lazy-load-with-default pattern as getAccountType.
     */
    public String getAppId()
    {
        if(StringUtils.isNotEmpty(appId))
        {
            return appId;
        }
        appId = PreferenceStore.getInstance().getString(KEY_APPID, "");
        if(StringUtils.isEmpty(appId))
        {
            appId = "1400018644";
            PreferenceStore.getInstance().putString(KEY_APPID, appId);
        }
        return appId;
    }

    /**
     * No default here: with nothing stored this returns "", and because "" counts as empty, each
     * later call reads preferences again.
     */
    public String getUserSig()
    {
        if(StringUtils.isNotEmpty(userSig))
        {
            return userSig;
        }
        userSig = PreferenceStore.getInstance().getString(KEY_USER_SIG, "");
        return userSig;
    }

    /**
     * Same as getUserSig; returns "" when no identifier was ever saved.
     */
    public String getIdentify()
    {
        if(StringUtils.isNotEmpty(identify))
        {
            return identify;
        }
        identify = PreferenceStore.getInstance().getString(KEY_IDENTIFY, "");
        return identify;
    }

    public void saveAccountType(String accountType)
    {
        this.accountType = accountType;
        PreferenceStore.getInstance().putString(KEY_ACCOUNT_TYPE,accountType);
    }

    public void saveAppId(String appId)
    {
        this.appId = appId;
        PreferenceStore.getInstance().putString(KEY_APPID,appId);
    }

    public void saveUserSig(String userSig)
    {
        this.userSig = userSig;
        PreferenceStore.getInstance().putString(KEY_USER_SIG,userSig);
    }

    public void saveIdentify(String identify)
    {
        this.identify = identify;
        PreferenceStore.getInstance().putString(KEY_IDENTIFY,identify);
    }

    /**
     * Stored as 1 or 0 so the -1 "not loaded" state can never be persisted.
     */
    public void saveIsGuest(boolean isGuest)
    {
        this.isGuest = isGuest?1:0;
        PreferenceStore.getInstance().putInt(KEY_IS_GUEST,this.isGuest);
    }

    /**
     * With nothing stored, the default of 1 makes an unknown user a guest.
     */
    public boolean isGuest()
    {
        if(isGuest != -1)
        {
            return isGuest == 1;
        }
        isGuest = PreferenceStore.getInstance().getInt(KEY_IS_GUEST,1);
        return isGuest == 1;
    }

    /**
     * Accepts only the five STATUS_ constants; any other int throws IllegalArgumentException and
     * leaves curStatus unchanged.
     */
    public void setStatus(int status)
    {
        if(status != STATUS_LOGIN && status != STATUS_LOG_OUT  && status != STATUS_FORCE_OFFLINE && status != STATUS_SIG_EXPIRED && status != STATUS_SIG_LOGINING)
        {
            throw new IllegalArgumentException("value must be STATUS_LOGIN , STATUS_LOG_OUT,STATUS_FORCE_OFFLINE!STATUS_SIG_EXPIRED");
        }
        curStatus = status;
    }

    public boolean isLoginIM()
    {
        return curStatus == STATUS_LOGIN;
    }

    public int getStatus()
    {
        return curStatus;
    }


    /**
     * Returns NO_CONVERSATION while no conversation is open.
     */
    public String getCurConversationPeer()
    {
        return myConversation;
    }

    public void endConversation()
    {
        myConversation = NO_CONVERSATION;
    }

    public void startConversation(String peer)
    {
        myConversation = peer;
    }

    /**
     * Removes the four stored credentials and empties the fields, so getters reload from
     * preferences. For example, getAppId afterwards finds "" in memory and in storage and stores
     * its default again. The guest flag and current conversation are left as they are.
     */
    public void clear()
    {
        setStatus(STATUS_LOG_OUT);
        PreferenceStore.getInstance().remove(KEY_IDENTIFY);
        PreferenceStore.getInstance().remove(KEY_APPID);
        PreferenceStore.getInstance().remove(KEY_ACCOUNT_TYPE);
        PreferenceStore.getInstance().remove(KEY_USER_SIG);

        accountType = "";
        appId = "";
        userSig = "";
        identify = "";
    }
}
