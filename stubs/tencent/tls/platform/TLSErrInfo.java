// Stand-in for the Tencent TLS sign-in SDK (not served): sign-in error (no members are used).
package tencent.tls.platform;

public class TLSErrInfo {
}
