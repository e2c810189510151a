/*
 * Holds the serializable parameters for opening a chat screen, passed as an Intent extra. The
 * Builder fills peer, extra action and live room id on a single instance and returns it from
 * build.
 */
package com.zennoza.secondhand.pro.im.model;

import java.io.Serializable;

/**
 * What IMChatActivity opens: the peer, the conversation type and the extra action.
 */
public class IMChatParams implements Serializable {
    public String conversationPeer;
    /**
     * Defaults to one-to-one chat. The Builder has no setter for it, so params it builds start as
     * IM_C2C.
     */
    public ConversationType conversationType = ConversationType.IM_C2C;
    public int extraAction;
    public String liveRoomId;
    public ProjectModel imProjectModel;

    /**
     * The project the user was browsing, sent to the peer as a project card.
     */
    public static class ProjectModel implements Serializable {
        public String pName;

        public String getpName() {
            return pName;
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build change params already
         * handed out.
         */
        private final IMChatParams params = new IMChatParams();

        public Builder peer(String peer) {
            params.conversationPeer = peer;
            return this;
        }

        public Builder extraAction(int extraAction) {
            params.extraAction = extraAction;
            return this;
        }

        public Builder liveRoomId(String liveRoomId) {
            params.liveRoomId = liveRoomId;
            return this;
        }

        public IMChatParams build() {
            return params;
        }
    }
}
