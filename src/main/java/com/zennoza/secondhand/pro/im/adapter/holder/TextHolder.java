/*
 * Shows a plain text message in the left or right column of a chat row and hides the other
 * column's panel. The avatar, status and notice handling come from BaseMessageHolder.
 */
package com.zennoza.secondhand.pro.im.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.holder.view.TextItemView;

public class TextHolder extends BaseMessageHolder implements TextItemView {


    public TextView leftMessage;
    public TextView rightMessage;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public RelativeLayout leftContainer;
    public RelativeLayout rightContainer;

    public TextHolder(ViewGroup parent) {
        super(parent, R.layout.im_chat_item_holder);
        // All inherited view fields are assigned here as well, because BaseMessageHolder reads
        // them without null checks.
        leftMessage = (TextView) findView(R.id.leftMessage);
        rightMessage = (TextView) findView(R.id.rightMessage);
        leftPanel = (RelativeLayout) findView(R.id.leftPanel);
        rightPanel = (RelativeLayout) findView(R.id.rightPanel);
        sendErrorIcon = (ImageView) findView(R.id.sendError);
        rightDesc = (TextView) findView(R.id.rightDesc);
        systemMessage = (TextView) findView(R.id.systemMessage);
        leftAvatar = (ImageView) findView(R.id.leftAvatar);
        rightAvatar = (ImageView) findView(R.id.rightAvatar);
        sendingProgress = (ProgressBar) findView(R.id.sending);
        leftContainer = (RelativeLayout) findView(R.id.im_container_left);
        rightContainer = (RelativeLayout) findView(R.id.im_container_right);
    }

    @Override
    public void showMessage(int side, String text) {
        // side 1 is the left column, side 2 the right column
        if (side == 1) {
            // Hiding the opposite panel matters when the row last showed a message from the other
            // side. For example, side 1 leaves only leftPanel visible. A side other than 1 or 2
            // changes nothing.
            rightPanel.setVisibility(View.GONE);
            leftPanel.setVisibility(View.VISIBLE);
            leftMessage.setText(text);
        } else if (side == 2) {
            rightPanel.setVisibility(View.VISIBLE);
            leftPanel.setVisibility(View.GONE);
            rightMessage.setText(text);
        }
    }
}
