// Stand-in for the old Tencent IM SDK (not served): send state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
