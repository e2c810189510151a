/*
 * Shows the chat conversation list. A presenter delivers loaded chats to showChatList, and live
 * TIM messages arrive through onMessage; both paths end in onRefresh, which sorts the shared
 * conversations list and hands it to the adapter. System channels are kept apart in
 * systemConversations and drawn as rows inside one header at adapter position 0, while ordinary
 * chats are the adapter's items. setupList needs the presenter, so onCreateView creates the
 * presenter first, and onRefresh does nothing with the adapter until setupList has built it.
 */
package com.zennoza.secondhand.pro.im.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragment;
import com.zennoza.secondhand.pro.im.RoomModel;
import com.zennoza.secondhand.pro.im.adapter.ImConversationItemHolder;
import com.zennoza.secondhand.pro.im.adapter.ImConversationsAdapter;
import com.zennoza.secondhand.pro.im.contract.ChatListView;
import com.zennoza.secondhand.pro.im.message.TypingMessage;
import com.zennoza.secondhand.pro.im.message.UnknownMessage;
import com.zennoza.secondhand.pro.im.model.NormalConversation;
import com.zennoza.secondhand.pro.im.model.SystemConversation;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.model.factory.MessageFactory;
import com.zennoza.secondhand.pro.im.presenter.ConversationListPresenter;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.SwipeListLayout;
import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;
import com.sohu.focus.live.uiframework.easyrecyclerview.SpaceHeader;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sohu.focus.live.uiframework.easyrecyclerview.listener.PullRefreshListener;
import com.sohu.focus.live.uiframework.easyrecyclerview.decoration.DividerDecoration;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConversationFragment extends FocusBaseFragment implements ChatListView {
    @BindView(R.id.im_conversations_list) EasyRecyclerView conversationsRv;
    private ConversationListPresenter presenter;
    private View rootView;
    /**
     * Ordinary chats in display order. Collections.sort relies on Conversation's own ordering, and
     * the adapter is handed this same list object.
     */
    private List<Conversation> conversations = new LinkedList<>();
    /**
     * System channels keyed by peer number. SparseArray keeps keys in ascending order, so header
     * rows follow that order, and a put on an existing key replaces that channel.
     */
    private SparseArray<SystemConversation> systemConversations = new SparseArray<>(3);
    ImConversationsAdapter adapter;
    /**
     * Copied from the last loaded ChatListVO.
     */
    private boolean hasNext = false;

    private boolean isLive = false; // 是否是直播中的私信聊天列表

    /**
     * 从私信聊天列表进入，如果是，则为true
     * 否则是false， 此时需传递当前要聊天的对象
     */
    public static ConversationFragment newInstance(boolean isLive, RoomModel.Account mAnchor) {
        // isLive is read later by setupList to decide whether a spacing header follows the system
        // header.
        ConversationFragment fragment = new ConversationFragment();
        fragment.setLive(isLive);
        return fragment;
    }


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same layout and binds the
        // views only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_conversation, container, false);
            ButterKnife.bind(this, rootView);
        }

        // The presenter and the list setup are redone on every call, and each call starts a load
        // with false. Pull-to-refresh and unseen peers load with true instead.
        presenter = new ConversationListPresenter(this);
        presenter.loadChatList(false);
        setupList();
        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        conversationsRv.setLayoutManager(layoutManager);
        DividerDecoration decoration =
                new DividerDecoration(getResources().getColor(R.color.standard_line_light),
                        getResources().getDimensionPixelOffset(R.dimen.margin_little_x),
                        getResources().getDimensionPixelOffset(R.dimen.margin_small_xxxxx),
                        getResources().getDimensionPixelOffset(R.dimen.margin_small_xxxxx));
        // No divider is drawn after the final row.
        decoration.setDrawLastItem(false);
        conversationsRv.getRecyclerView().setHasFixedSize(true);
        conversationsRv.addItemDecoration(decoration);
        conversationsRv.setItemAnimator(new DefaultItemAnimator());
        conversationsRv.setRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadChatList(true);
            }
        });

        // When a fling starts settling or scrolling stops, any row left swiped open is closed.
        conversationsRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        adapter.closeOpenLayout();
                        break;
                }
            }
        });
        adapter = new ImConversationsAdapter(presenter, getContext());
        // The system channel header is added first, so it sits at adapter position 0, the position
        // that onMessage refreshes.
        adapter.addHeader(new SystemConversationsHeader());
        // Outside the live screen, a blank spacer header follows it, pushing the chats down by
        // margin_middle_xxxxx.
        if (!isLive) {
            adapter.addHeader(new SpaceHeader(getActivity(),
                    getResources().getDimensionPixelOffset(R.dimen.margin_middle_xxxxx)));
        }
        conversationsRv.setAdapter(adapter);
    }

    /**
     * A null result empties the adapter but leaves conversations and hasNext untouched. Otherwise
     * the list is replaced in full by the loaded chats.
     */
    @Override public void showChatList(ChatListVO result) {
        if (result == null) {
            adapter.setItems(new ArrayList<>());
            return;
        }
        conversations.clear();
        conversations.addAll(result.getChats());
        hasNext = result.isHasNext();
        onRefresh();
    }

    @Override public void onMessage(TIMMessage message) {
        if (message == null) return;
        // System and group conversations, typing notices and messages that MessageFactory maps to
        // UnknownMessage are dropped without touching the list.
        if (message.getConversation().getType() == TIMConversationType.System || message.getConversation().getType() ==
                TIMConversationType.Group || MessageFactory.createFromTIM(message) instanceof
                TypingMessage || MessageFactory.createFromTIM(message) instanceof UnknownMessage) return;
        // Peers "2", "3" and "4" are system channels. Each message builds a fresh
        // SystemConversation that replaces the stored one for its key and carries this message as
        // its last message; only the header row is then rebound.
        if (message.getConversation().getPeer().equals("2") || message.getConversation().getPeer().equals("4")
                || message.getConversation().getPeer().equals("3")) {
            SystemConversation conversation =
                    new SystemConversation(message.getConversation(), NumberUtils.parseInt(message.getConversation()
                            .getPeer(),
                            2));
            int key = NumberUtils.parseInt(message.getConversation().getPeer(),
                    2);
            if (systemConversations == null) {
                systemConversations = new SparseArray<>(3);
            }
            conversation.setLastMessage(MessageFactory.createFromTIM(message));
            systemConversations.put(key, conversation);
            adapter.notifyItemChanged(0);
            return;
        }

        Conversation conversation = new NormalConversation(message.getConversation());
        Conversation item = null;
        boolean hasItem = false;
        // A matching chat is taken out of the list so it can be re-inserted after its fields
        // change. Conversation.equals decides what counts as a match.
        if (StringUtils.isNotEmpty(conversations)) {
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                item = iterator.next();
                if (conversation.equals(item)) {
                    // The incoming TIM conversation is merged into the existing item rather than
                    // replacing it.
                    item.combineTIMConversation(conversation.getTIMConversation());
                    iterator.remove();
                    hasItem = true;
                    break;
                }
            }
        }
        // An unseen peer is not inserted here; the whole list is reloaded with true instead.
        if (!hasItem) {
            item = conversation;
            presenter.loadChatList(true);
        } else {
            item.setLastMessage(MessageFactory.createFromTIM(message));
            // The unread count rises only for messages from others, and only when their chat's
            // peer is not the peer currently open.
            if (!message.isSelf() && (!IMAccountInfo.INSTANCE.getCurConversationPeer().equals(item.getPeer()))) {
                item.increaseUnreadCount();
            }
            item.setDataType(102);
            conversations.add(item);
            // Sorting after the re-insert moves the updated chat to its place under Conversation's
            // ordering. onRefresh sorts again before pushing the list to the adapter.
            Collections.sort(conversations);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (StringUtils.isNotEmpty(conversations)) {
            Collections.sort(conversations);
        }
        // Until setupList has created the adapter, only the sort happens. The next refresh after
        // that shows the list.
        if (adapter == null || conversations == null) {
            return;
        }
        // The adapter is cleared and refilled from the full list each time, rather than updated
        // item by item.
        adapter.clearItems();
        adapter.setItems(conversations);
    }

    /**
     * Adapter position 0: a row for each system channel held in systemConversations, bound by the
     * list's own row holder; the row does not swipe, and a tap opens the channel.
     */
    private class SystemConversationsHeader implements RecyclerArrayAdapter.ItemView {
        @Override
        public View onCreateView(ViewGroup parent) {
            // A vertical LinearLayout with RecyclerView layout params that fills the width and
            // wraps its rows.
            LinearLayout channels = new LinearLayout(getContext());
            channels.setOrientation(LinearLayout.VERTICAL);
            channels.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return channels;
        }

        @Override
        public void onBindView(View headerView) {
            ViewGroup channels = (ViewGroup) headerView;
            // Channels are only ever added, so each keeps its row and its dot.
            for (int i = 0; i < systemConversations.size(); i++) {
                // A row is created only when index i is one past the last existing child. Each
                // channel therefore gets its row on first bind and reuses it on later binds.
                if (channels.getChildCount() == i) {
                    ImConversationItemHolder holder = new ImConversationItemHolder(adapter, channels, getContext(), presenter);
                    // The holder is kept in the row's tag so that later binds can find it from the
                    // view alone.
                    holder.itemView.setTag(holder);
                    channels.addView(holder.itemView);
                }
                final SystemConversation conversation = systemConversations.valueAt(i);
                // The cast relies on the holder's itemView being a SwipeListLayout.
                SwipeListLayout row = (SwipeListLayout) channels.getChildAt(i);
                ((ImConversationItemHolder) row.getTag()).setData(conversation);
                row.setEnableScroll(false);
                // The listener is set again on each bind, so it captures the channel object
                // currently stored at this index. onMessage replaces that object on every new
                // system message.
                row.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        conversation.navToDetail(getContext());
                    }
                });
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // preloadChatList runs before release, while the presenter is still usable.
            presenter.preloadChatList();
            presenter.release();
        }
    }
}
