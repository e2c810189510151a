/*
 * Implements the parts shared by chat message rows: the system notice above the message, the
 * sending and failed marks, the description under the right-hand message, and the two avatars.
 * Subclasses inflate their own layout and must assign the six public view fields in their
 * constructors, because every method here writes to those fields directly.
 */
package com.zennoza.secondhand.pro.im.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.holder.view.MessageItemView;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMMessageStatus;

/**
 * @see com.zennoza.secondhand.pro.im.adapter.holder.view.MessageItemView
 */
public abstract class BaseMessageHolder extends BaseChatHolder implements MessageItemView {

    /**
     * Assigned by subclasses after inflation. Side 1 in loadAvatar targets the left avatar and
     * side 2 the right one.
     */
    public ImageView leftAvatar;
    public ImageView rightAvatar;
    public TextView systemMessage;
    public ProgressBar sendingProgress;
    public ImageView sendErrorIcon;
    public TextView rightDesc;

    public BaseMessageHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void showSystemMessage(String msg) {
        // A null or empty notice hides the view rather than showing a blank line, so a row bound
        // earlier with a notice loses it.
        if (StringUtils.isNotEmpty(msg)) {
            this.systemMessage.setText(msg);
            this.systemMessage.setVisibility(View.VISIBLE);
        } else {
            this.systemMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateStatus(TIMMessageStatus status) {
        // Both marks are hidden first, so every status starts from a clean state, including
        // statuses outside the three handled cases. For example, SendFail ends with only the error
        // icon visible.
        sendErrorIcon.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.GONE);
        switch (status) {
            case Sending:
                sendErrorIcon.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.VISIBLE);
                break;

            case SendSucc:
                sendErrorIcon.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
                break;

            case SendFail:
                sendErrorIcon.setVisibility(View.VISIBLE);
                sendingProgress.setVisibility(View.GONE);
                break;

            default:
                sendErrorIcon.setVisibility(View.GONE);
                sendingProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showRightDesc(String desc) {
        if (StringUtils.isEmpty(desc)) {
            rightDesc.setVisibility(View.GONE);
        } else {
            rightDesc.setVisibility(View.VISIBLE);
            rightDesc.setText(desc);
        }
    }

    @Override
    public void loadAvatar(int side, String uri, View.OnClickListener listener) {
        // side 1 is the left column, side 2 the right column
        if (side == 1) {
            // Any side other than 1 or 2 loads nothing and sets no listener. The no-avatar image
            // is shown while loading and also stands in when the load fails.
            ImageLoader.with(getContext()).load(uri).placeholder(R.drawable.icon_user_no_avatar).error(R.drawable.icon_user_no_avatar).into(leftAvatar);
            leftAvatar.setOnClickListener(listener);
        } else if (side == 2) {
            ImageLoader.with(getContext()).load(uri).placeholder(R.drawable.icon_user_no_avatar).error(R.drawable.icon_user_no_avatar).into(rightAvatar);
            rightAvatar.setOnClickListener(listener);
        }
    }

    @Override
    public void setSendErrorClickListener(View.OnClickListener listener) {
        sendErrorIcon.setOnClickListener(listener);
    }

}
