/*
 * Adapts a list of chat messages to view holders: each message's own type code picks the holder
 * class, and each bind wires avatar and resend clicks to one shared callback before the message
 * draws itself into the holder. The avatars and the callback are set from outside and kept in
 * fields. Avatars are read when a row is bound, so setAvatars should run before rows appear. The
 * callback is read only when a click happens.
 */
package com.zennoza.secondhand.pro.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.secondhand.pro.im.adapter.holder.BaseChatHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.BrokerCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.ChatListCallback;
import com.zennoza.secondhand.pro.im.adapter.holder.ProjectCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.TextHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.view.ChatItemView;
import com.zennoza.secondhand.pro.im.adapter.holder.view.MessageItemView;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Chat Adapter
 *
 */
public class ChatAdapter extends RecyclerArrayAdapter<Message> {

    /**
     * Avatar values handed to loadAvatar, peer for received rows and self for sent rows; both stay
     * null until setAvatars is called.
     */
    private String peerAvatar;
    private String selfAvatar;

    public ChatAdapter(Context context) {
        super(context);
    }

    private ChatListCallback listener;

    public void setListener(ChatListCallback listener) {
        this.listener = listener;
    }

    public void setAvatars(String peerAvatar, String selfAvatar) {
        this.peerAvatar = peerAvatar;
        this.selfAvatar = selfAvatar;
    }

    @Override
    public int getViewType(int position) {
        // The view type is the message's own type code, which onCreateViewHolder turns into a
        // holder class.
        return getItem(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseChatHolder chatHolder;
        // Types 1 and 2 and any unknown code all get a TextHolder, so a new message type still
        // shows as text until it has its own case.
        switch (type) {
            case 1:
                chatHolder = new TextHolder(parent);
                break;
            case 2:
                chatHolder = new TextHolder(parent);
                break;
            case 3:
                chatHolder = new BrokerCardHolder(parent);
                break;
            case 4:
                chatHolder = new ProjectCardHolder(parent);
                break;
            default:
                chatHolder = new TextHolder(parent);
        }

        return chatHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // A null item skips the whole bind, including showMessage.
        final Message message = getItem(position);
        if (message != null) {
            // Only holders that implement MessageItemView get avatar and resend wiring. Side 2
            // means the message was sent by self and loads selfAvatar; side 1 loads peerAvatar.
            // For example, a received message gets side 1, so a click on its avatar calls
            // onPeerAvatarClick.
            if (holder instanceof MessageItemView) {
                // 2: sent by self, 1: received
                int side = message.isSelf() ? 2 : 1;
                ((MessageItemView) holder).loadAvatar(side, side == 1 ? peerAvatar : selfAvatar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so a callback set after
                        // binding still gets clicks; while it is null, clicks do nothing.
                        if (listener != null) {
                            if (side == 2) {
                                listener.onSelfAvatarClick();
                            } else {
                                listener.onPeerAvatarClick();
                            }
                        }
                    }
                });
                ((MessageItemView) holder).setSendErrorClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {

                            // The row's position at click time, so items moved since the bind
                            // still point to this message.
                            listener.resendAt(holder.getAdapterPosition());
                        }
                    }
                });
            }

            // Every holder made by onCreateViewHolder must also implement ChatItemView, or this
            // cast fails at bind time.
            message.showMessage((ChatItemView) holder, getContext());
        }
    }
}
