/*
 * Project card message contract. Each method takes a side, 1 for left or 2 for right, as
 * ProjectCardHolder reads it.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

import android.view.View;

public interface ProjectItemView extends MessageItemView {

    void setPanelVisible(int side);

    void setPanelClickListener(int side, View.OnClickListener listener);

    void setName(int side, String name);

    void setPrice(int side, String price);

    void setCover(int side, String url);

    void setDetail(int side, String detail);

    void setTag(int side, String tag);

}
