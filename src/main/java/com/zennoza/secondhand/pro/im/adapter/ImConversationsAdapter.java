/*
 * Serves the conversation list, building the same ImConversationItemHolder for every view type and
 * passing each one itself and the presenter. It also keeps the one SwipeListLayout that is swiped
 * open right now. Holders set and clear it through their status listener, and call closeOpenLayout
 * when a touch starts on a different row.
 */
package com.zennoza.secondhand.pro.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.presenter.ConversationListPresenter;
import com.sohu.focus.live.uiframework.SwipeListLayout;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ImConversationsAdapter extends RecyclerArrayAdapter<Conversation> {
    private SwipeListLayout openLayout;
    private ConversationListPresenter callback;

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the conversation holder.
        return createItemHolder(parent, viewType);
    }

    public ImConversationsAdapter(ConversationListPresenter callback, Context context) {
        super(context);
        this.callback = callback;
    }

    public ImConversationItemHolder createItemHolder(ViewGroup parent, int viewType) {
        Log.d("ImConversationsAdapter", "onCreate ImConversation ViewHolder ");
        return new ImConversationItemHolder(this, parent, getContext(), callback);
    }

    public void removeItem(Conversation item) {
        super.remove(item);
    }

    public SwipeListLayout getOpenLayout() {
        return openLayout;
    }

    public void setOpenLayout(SwipeListLayout openLayout) {
        this.openLayout = openLayout;
    }

    public void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.setStatus(SwipeListLayout.Status.Close, true);
            // The slot is cleared here at once; when the closing layout later reports its status,
            // its check finds the slot empty and does nothing.
            openLayout = null;
        }
    }
}
