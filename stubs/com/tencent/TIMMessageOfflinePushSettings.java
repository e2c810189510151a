// Stand-in for the old Tencent IM SDK (not served): per-message offline push settings.
package com.tencent;

/**
 * Each setter drops its argument; the SDK class keeps them.
 */
public class TIMMessageOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }

    public void setDescr(String descr) {
    }

    public void setExt(byte[] ext) {
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
    }

    public void setIosSettings(IOSSettings iosSettings) {
    }

    public enum NotifyMode {
        Custom
    }

    public static class AndroidSettings {
        public void setTitle(String title) {
        }

        public void setNotifyMode(NotifyMode notifyMode) {
        }
    }

    public static class IOSSettings {
        public void setBadgeEnabled(boolean badgeEnabled) {
        }
    }
}
