/*
 * Lists the kinds a Conversation can take. SystemConversation picks SYSTEM, LIVING_ROOM or
 * INTERACT from its numeric channel.
 */
package com.zennoza.secondhand.pro.im.model;

/**
 * IM conversation kinds, plus the app's system channels (system messages, live room comments,
 * interactions) that travel as C2C.
 */
public enum ConversationType {
    INVALID, IM_C2C, IM_GROUP, IM_SYSTEM, SYSTEM, LIVING_ROOM, INTERACT
}
