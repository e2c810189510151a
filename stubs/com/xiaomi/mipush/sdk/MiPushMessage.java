// Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message with its topic, alias, notify id
// and extras.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK class, it has no setters, so getters return defaults.
 */
public class MiPushMessage implements Serializable {

    private String topic;
    private String alias;
    private int notifyId;
    private HashMap<String, String> extra = new HashMap<>();

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "topic={" + topic + "}, alias={" + alias + "}, notifyId={" + notifyId + "}, extra={" + extra + "}";
    }
}
