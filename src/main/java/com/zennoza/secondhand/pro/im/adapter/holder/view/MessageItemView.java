/*
 * Contract shared by message rows: system notice, send status, avatar by side, listener on the
 * error mark, and the right-hand description.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

import android.view.View;

import com.tencent.TIMMessageStatus;

public interface MessageItemView extends ChatItemView {

    void showSystemMessage(String text);

    void updateStatus(TIMMessageStatus timMessageStatus);

    void loadAvatar(int side, String uri, View.OnClickListener listener);

    void setSendErrorClickListener(View.OnClickListener listener);

    void showRightDesc(String text);

}
