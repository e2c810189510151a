/*
 * Holds a live room comment notice. Its content string decodes further into LivingRoomData, which
 * carries the commenter's avatar, nickname and id, the room's id and title, the comment text and
 * its creation time. Both classes expose only getters, so their fields are filled by
 * deserialization rather than by callers.
 */
package com.zennoza.secondhand.pro.im.model;

/**
 * A live room comment, parsed from a system message's extra. Its content is JSON again.
 */
public class LivingRoomMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public static class LivingRoomData {
        private String avatar;
        private String nickName;
        private String liveroomTitle;
        private String comment;
        private String createTime;
        private String userId;
        private String liveroomId;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLiveroomTitle() {
            return liveroomTitle;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getLiveroomId() {
            return liveroomId;
        }
    }
}
