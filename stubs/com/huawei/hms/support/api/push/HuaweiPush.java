// Stand-in for the Huawei HMS HuaweiPush: getToken hands a new token to the app's PushReceiver by a
// broadcast (action com.huawei.android.push.intent.REGISTRATION), as the SDK does.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                    .setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, UUID.randomUUID().toString()));
            return new PendingResult<>(new TokenResult());
        }
    }
}
