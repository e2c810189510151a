/*
 * Huawei push settings kept as mutable statics. The static block picks bizId from
 * ServerUrls.environment: 0 gives 2859, 1 gives 2857, 2 gives 2855, and any other value gives
 * 2859.
 */
package com.sohu.focus.live.push.huawei;

import com.sohu.focus.live.kernal.util.ServerUrls;

public class HuaweiConfig {

    public static String appId = "YOUR_HUAWEI_APP_ID";
    public static String pushChannel = "hw_push";
    public static long bizId;

    static {
        switch (ServerUrls.environment) {
            case 0:
                bizId = 2859;
                break;
            case 1:
                bizId = 2857;
                break;
            case 2:
                bizId = 2855;
                break;
            default:
                bizId = 2859;
                break;
        }
    }
}
