/*
 * Carries a single string tag that subscribers compare to pick out their events; the tag stays
 * null until setTag is called.
 */
package com.sohu.focus.live.kernal.bus;

/**
 * 经RxBus转发的事件，以tag区分
 */
public class RxEvent {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
