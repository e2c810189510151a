// Stand-in for the Huawei HMS TokenResult; as with the SDK, the token itself goes to PushReceiver.onToken.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
