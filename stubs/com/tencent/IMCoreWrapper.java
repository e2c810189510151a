// Stand-in for the old Tencent IM SDK (not served): core state, ready once logged in.
package com.tencent;

public class IMCoreWrapper {
    private static final IMCoreWrapper instance = new IMCoreWrapper();

    public static IMCoreWrapper get() {
        return instance;
    }

    public boolean isReady() {
        return TIMManager.getInstance().getLoginUser() != null;
    }
}
