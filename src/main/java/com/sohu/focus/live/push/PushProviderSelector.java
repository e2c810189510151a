/*
 * Picks the push back-end for the running device. Xiaomi and Huawei are matched by a lowercase
 * substring of Build.MANUFACTURER, and Meizu by the Meizu SDK's brand check. Any other device gets
 * a provider whose methods do nothing, so callers never receive null.
 */
package com.sohu.focus.live.push;

import android.content.Context;
import android.os.Build;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.sohu.focus.live.push.huawei.HuaweiPushProvider;
import com.sohu.focus.live.push.meizu.MeizuPushProvider;
import com.sohu.focus.live.push.xiaomi.MiPushManager;

import java.util.Locale;

public class PushProviderSelector {

    public static PushProvider selectProvider(Context context) {
        PushProvider provider;

        String manufacturer = Build.MANUFACTURER;

        // Checks run in order, so a manufacturer string containing both words selects Xiaomi.
        // Locale.ENGLISH keeps the lowercasing independent of the device locale.
        if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            provider = MiPushManager.getInstance(context);
        } else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            provider = HuaweiPushProvider.getInstance(context);
        } else if (MzSystemUtils.isBrandMeizu(context)) {
            provider = MeizuPushProvider.getInstance(context);
        } else {

            // A new no-op instance on each call, unlike the shared vendor singletons above.
            provider = new PushProvider() {
                @Override
                public void initialize(Context context) {

                }

                @Override
                public void clearNotifications() {

                }
            };
        }
        return provider;
    }

}
