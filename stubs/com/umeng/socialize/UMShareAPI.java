// Stand-in for the Umeng share SDK's UMShareAPI. The stand-in starts no other app, so no activity result
// belongs to it and it holds nothing to release. Umeng common 9.4.0 accepts a share SDK only when this class
// declares a field named isZyb (share SDK 7.1.0 and later), so the stand-in declares one.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    static boolean isZyb;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
