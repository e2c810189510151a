package com.zennoza.secondhand.pro.im.adapter.holder;

/**
 * Lets list rows tell their owner of a tap on the user's own avatar, on the peer's avatar, or on a
 * failed message's error mark.
 */
public interface ChatListCallback {

    void onSelfAvatarClick();

    void resendAt(int pos);

    void onPeerAvatarClick();

}
