/*
 * Holds an interaction notice parsed from JSON. Its content string decodes further into
 * InteractData, which has the actor's avatar, nickname, id and gender plus a creation time. type
 * tells which kind of interaction it is.
 */
package com.zennoza.secondhand.pro.im.model;

/**
 * An interaction (such as a new follower), parsed from a system message's extra. Its content is
 * JSON again.
 */
public class InteractMessage {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public static class InteractData {
        private String avatar;
        private String nickName;
        /**
         * Kept as the string sent by the server; no date parsing happens here.
         */
        private String createTime;
        private String userId;
        private String gender;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getGender() {
            return gender;
        }
    }
}
