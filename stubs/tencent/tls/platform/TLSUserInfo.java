// Stand-in for the Tencent TLS sign-in SDK (not served): signed-in user (no members are used).
package tencent.tls.platform;

public class TLSUserInfo {
}
