// Stand-in for the Tencent TLS sign-in SDK (not served): account helper, version only.
package tencent.tls.platform;

public class TLSAccountHelper {
    private static final TLSAccountHelper instance = new TLSAccountHelper();

    public static TLSAccountHelper getInstance() {
        return instance;
    }

    /**
     * Fixed text, not an SDK version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }
}
