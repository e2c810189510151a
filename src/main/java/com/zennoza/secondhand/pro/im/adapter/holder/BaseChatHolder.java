/*
 * Fixes the row holder's data type to Message, so each chat row holder here builds from a parent
 * view and a layout id.
 */
package com.zennoza.secondhand.pro.im.adapter.holder;

import android.view.ViewGroup;

import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;

public class BaseChatHolder extends BaseViewHolder<Message> {

    public BaseChatHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

}
