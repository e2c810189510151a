// Stand-in for the Tencent TLS sign-in SDK (not served): a plain helper that accepts what it is
// given; user signatures come from the app's server.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    private static final TLSLoginHelper instance = new TLSLoginHelper();

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long appId, int accountType, String appVersion) {
        return this;
    }

    public void setTimeOut(int timeout) {
    }

    public void setLocalId(int localId) {
    }

    public void setTestHost(String host, boolean test) {
    }

    public void clearUserInfo(String userId) {
    }
}
