/*
 * Forwards each JPush tag, alias, tag-check and mobile-number operation result to the
 * TagAliasOperatorHelper singleton, and then to the superclass handler.
 */
package com.zennoza.secondhand.pro.push.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zennoza.secondhand.pro.push.jpush.TagAliasOperatorHelper;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    //tagAlias操作结果回调, 可进行覆盖
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper is called before super, so it handles the result before the base receiver
        // does.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 校验Tag Alias 只会在调用check api的时候回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Like the other callbacks, the check result reaches the shared helper first and then the
        // base implementation.
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 设置手机号码回调
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // The mobile-number result goes through the same singleton, so all four result types are
        // collected in one helper.
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
