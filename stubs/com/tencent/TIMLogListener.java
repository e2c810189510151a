// Stand-in for the old Tencent IM SDK (not served): SDK log sink.
package com.tencent;

public interface TIMLogListener {
    void log(int level, String tag, String msg);
}
