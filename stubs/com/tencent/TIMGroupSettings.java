// Stand-in for the old Tencent IM SDK (not served): group settings (none are used).
package com.tencent;

public class TIMGroupSettings {
}
