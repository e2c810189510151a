/*
 * Shows a project card message in either the left or the right column of a chat row. Every setter
 * takes a side, 1 for left and 2 for right, and writes only to that column's view; any other side
 * value is ignored. The caller picks the column with setPanelVisible, which shows one panel and
 * hides the other. It then fills that column with name, price, cover, detail and tag, while the
 * avatar, send status and notice come from BaseMessageHolder.
 */
package com.zennoza.secondhand.pro.im.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.holder.view.ProjectItemView;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;

public class ProjectCardHolder extends BaseMessageHolder implements ProjectItemView {

    public TextView leftName;
    public TextView leftPrice;
    public TextView rightName;
    public TextView rightPrice;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public TextView leftTag;
    public TextView rightTag;
    public TextView leftDetail;
    public TextView rightDetail;
    public ImageView leftCover;
    public ImageView rightCover;

    public ProjectCardHolder(ViewGroup parent) {
        super(parent, R.layout.im_project_card);

        // These six lookups fill the fields declared in BaseMessageHolder. Its methods would throw
        // on a null view if any of them were left unassigned.
        leftAvatar = (ImageView) findView(R.id.leftAvatar);
        rightAvatar = (ImageView) findView(R.id.rightAvatar);
        systemMessage = (TextView) findView(R.id.systemMessage);
        sendErrorIcon = (ImageView) findView(R.id.sendError);
        sendingProgress = (ProgressBar) findView(R.id.sending);
        rightDesc = (TextView) findView(R.id.rightDesc);

        // Each card field exists twice, once per column, and the left or right id suffix tells
        // which column it belongs to.
        leftName = (TextView) findView(R.id.im_project_name_left);
        leftPrice = (TextView) findView(R.id.im_project_price_left);
        rightName = (TextView) findView(R.id.im_project_name_right);
        rightPrice = (TextView) findView(R.id.im_project_price_right);
        leftPanel = (RelativeLayout) findView(R.id.im_project_left);
        rightPanel = (RelativeLayout) findView(R.id.im_project_right);
        leftTag = (TextView) findView(R.id.im_project_tag_left);
        rightTag = (TextView) findView(R.id.im_project_tag_right);
        leftDetail = (TextView) findView(R.id.im_project_detail_left);
        rightDetail = (TextView) findView(R.id.im_project_detail_right);
        leftCover = (ImageView) findView(R.id.im_project_cover_left);
        rightCover = (ImageView) findView(R.id.im_project_cover_right);

    }


    // side 1 is the left column, side 2 the right column
    @Override
    public void setName(int side, String name) {
        // The text setters only write text; they do not change which panel is visible.
        if (side == 1) {
            leftName.setText(name);
        } else if (side == 2) {
            rightName.setText(name);
        }
    }

    @Override
    public void setPrice(int side, String price) {
        if (side == 1) {
            leftPrice.setText(price);
        } else if (side == 2) {
            rightPrice.setText(price);
        }
    }

    @Override
    public void setCover(int side, String url) {
        if (side == 1) {
            // Covers are centre-cropped, and the same placeholder is shown while loading and after
            // a failed load.
            ImageLoader.with(getContext())
                    .placeholder(R.drawable.icon_placeholder_220_165)
                    .error(R.drawable.icon_placeholder_220_165)
                    .centerCrop()
                    .load(url)
                    .into(leftCover);
        } else if (side == 2) {
            ImageLoader.with(getContext())
                    .placeholder(R.drawable.icon_placeholder_220_165)
                    .error(R.drawable.icon_placeholder_220_165)
                    .centerCrop()
                    .load(url)
                    .into(rightCover);
        }
    }

    @Override
    public void setDetail(int side, String detail) {
        if (side == 1) {
            leftDetail.setText(detail);
        } else if (side == 2) {
            rightDetail.setText(detail);
        }
    }

    @Override
    public void setTag(int side, String tag) {
        if (side == 1) {
            leftTag.setText(tag);
        } else if (side == 2) {
            rightTag.setText(tag);
        }
    }

    @Override
    public void setPanelClickListener(int side, View.OnClickListener listener) {
        if (side == 1) {
            // A side other than 1 or 2 attaches no listener to either panel.
            leftPanel.setOnClickListener(listener);
        } else if (side == 2) {
            rightPanel.setOnClickListener(listener);
        }
    }

    @Override
    public void setPanelVisible(int side) {
        // Exactly one panel stays visible for side 1 or 2. For example, setPanelVisible(2) hides
        // the left panel and shows the right one. Any other value changes neither panel, so the
        // row keeps the visibility it had.
        if (side == 1) {
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.GONE);
        } else if (side == 2) {
            leftPanel.setVisibility(View.GONE);
            rightPanel.setVisibility(View.VISIBLE);
        }
    }

}
