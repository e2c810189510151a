/*
 * Binds one conversation row in a swipe-to-delete list: it shows avatar, name, last message, time
 * and unread dot, and wires a tap that opens the chat and a delete button. All rows share one
 * open-row slot held by the adapter, so only one row stays swiped open. The status listener
 * records or clears that slot. The pre-dispatch listener closes another open row when a new touch
 * starts on this row. ContentViews looks up the inner views once per holder, and setData refills
 * them on every bind.
 */
package com.zennoza.secondhand.pro.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.presenter.ConversationListPresenter;
import com.zennoza.secondhand.pro.im.presenter.UnreadMessageObserver;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;
import com.sohu.focus.live.kernal.util.DateFormatter;
import com.sohu.focus.live.kernal.util.ThemeHelper;
import com.sohu.focus.live.kernal.util.UnreadFormatter;
import com.sohu.focus.live.uiframework.GradientTextView;
import com.sohu.focus.live.uiframework.SwipeListLayout;
import com.sohu.focus.live.uiframework.dot.BoomListener;
import com.sohu.focus.live.uiframework.dot.DotView;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;
import com.tencent.TIMManager;

public class ImConversationItemHolder extends BaseViewHolder<Conversation> {

    private static final String TAG = ImConversationItemHolder.class.getSimpleName();

    ImageView deleteButton;
    Context context;
    /**
     * Presenter that receives the delete request for this row's conversation.
     */
    ConversationListPresenter conversationAction;
    SwipeListLayout swipeLayout;
    ContentViews contentViews;
    private ImConversationsAdapter adapter;

    public ImConversationItemHolder(final ImConversationsAdapter adapter, ViewGroup parent, Context context, ConversationListPresenter conversationActionCallback) {
        super(parent, R.layout.item_conversation_user);
        this.adapter = adapter;
        this.conversationAction = conversationActionCallback;

        this.context = context;
        // The row layout's root must be a SwipeListLayout; the cast depends on it.
        swipeLayout = (SwipeListLayout) itemView;

        deleteButton = (ImageView) findView(R.id.conversation_del);
        // ContentViews is built over the swipe layout's inner item view, so the delete button is
        // not one of its views.
        contentViews = new ContentViews(context, (ViewGroup) ((SwipeListLayout) itemView).getItemView());

        swipeLayout.setPreDispatchEventListener(new SwipeListLayout.PreDispatchListener() {
            @Override
            public void onPreDispatchEvent(SwipeListLayout swipeListLayout, MotionEvent motionEvent) {
                // Only the start of a touch is checked, so moves and lifts within one gesture pass
                // through unchanged.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                    // If a different row is open, it is closed. This row's children are then kept
                    // from the touch, and the parent is asked not to intercept it, so the touch
                    // only closes the other row instead of scrolling the list.
                    if (adapter.getOpenLayout() != null && swipeListLayout != adapter.getOpenLayout()) {
                        Log.d(TAG, "close other slls");
                        adapter.closeOpenLayout();
                        //if there is a cell opened, stop scrolling
                        swipeListLayout.setDisableChildrenTouchEvent(true);
                        swipeListLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
        });
        swipeLayout.setOnSwipeStatusListener(new SwipeListLayout.SwipeStatusListener() {
            @Override
            public void onStatusChanged(SwipeListLayout swipeListLayout, SwipeListLayout.Status status) {
                // Open stores this layout in the shared slot. Any other status clears the slot
                // only if it still holds this layout, so a late close on an old row cannot wipe a
                // newer open row.
                if (status == SwipeListLayout.Status.Open) {
                    adapter.setOpenLayout(swipeListLayout);
                } else {
                    if (adapter.getOpenLayout() == swipeListLayout) {
                        adapter.setOpenLayout(null);
                    }
                }
            }

            @Override
            public void onCloseStart(SwipeListLayout swipeListLayout) {

            }

            @Override
            public void onOpenStart(SwipeListLayout swipeListLayout) {

            }
        });
    }

    @Override
    public void setData(final Conversation conversation) {
        // setData runs on every bind of a recycled holder, so every listener below is replaced to
        // capture the current conversation.
        contentViews.loadAvatar(conversation.getAvatar());
        contentViews.setName(conversation.getNickname());
        contentViews.setContent(conversation.getLastMessageForShow());
        contentViews.setDate(DateFormatter.formatDateTime(conversation.getLastMessageTime(), getContext()));
        contentViews.setUnread("" + conversation.getUnreadNum());
        // Bursting the unread dot marks the conversation read but does not post a change to the
        // global unread count.
        contentViews.setDotListener(new BoomListener() {
            @Override
            public void onBoom() {
                conversation.readAllMessage();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs in three steps: ask the presenter and the IM (by peer) to delete, remove the row from
                // the adapter, then lower the global unread count by this row's unread number.
                conversationAction.deleteConversation(conversation.getType(), conversation.getConversationId());
                // The IM delete goes by peer, with the type converted to the IM's type, while the
                // presenter delete goes by conversation id.
                TIMManager.getInstance().deleteConversationAndLocalMsgs(Conversation.focusType2IMType(conversation.getType()), conversation.getPeer());

                // The row is removed at once, without waiting for either delete to finish.
                adapter.removeItem(conversation);

                //删除未读通知
                UnreadMessageObserver.postDecreaseEvent((int) conversation.getUnreadNum());
            }
        });

        swipeLayout.getItemView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks messages read and clears the dot before the chat opens, so the row already
                // shows no unread count when the user comes back.
                conversation.readAllMessage();
                contentViews.setUnread("");
                IMChatParams.Builder builder = new IMChatParams.Builder().peer(conversation.getPeer());
                // Extra action 11 is added only for sticky conversations that have no IM
                // conversation behind them.
                if (conversation.isSticky() && conversation.isTIMConversationNull()) {
                    builder.extraAction(11);
                }
                IMChatActivity.start(context, builder.build());
            }
        });

        // Sticky rows get a fixed tint and cannot be swiped, so they have no delete. Both branches
        // set background and scrolling because a recycled holder may come from the other kind of
        // row.
        if (conversation.isSticky()) {
            swipeLayout.getItemView().setBackgroundColor(0xfffff6f6);
            swipeLayout.setEnableScroll(false);
        } else {
            swipeLayout.getItemView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ui_framework_touch_bg));
            swipeLayout.setEnableScroll(true);
        }

    }

    /**
     * Holds the inner views of one row, found once by id in the given container, plus simple
     * setters that fill them.
     */
    public static class ContentViews {

        Context context;

        ViewGroup container;

        ImageView avatarView;
        TextView nameView;
        TextView dateView;
        DotView dotView;
        GradientTextView contentView;

        public ContentViews(Context context, ViewGroup container) {
            this.context = context;
            this.container = container;

            avatarView = (ImageView) container.findViewById(R.id.conversation_avatar);
            nameView = (TextView) container.findViewById(R.id.conversation_name);
            dateView = (TextView) container.findViewById(R.id.conversation_date);
            dotView = (DotView) container.findViewById(R.id.dot_view);
            contentView = (GradientTextView) container.findViewById(R.id.conversation_content);
            // The content text gets a gradient of grays only when the theme allows gradients;
            // otherwise it keeps its default colors.
            if (ThemeHelper.isGradientEnabled()) {
                contentView.setColorsAndPositions(new int[]{Color.GRAY, Color.GRAY, 0x888888}, new float[]{0, 0.5f, 1});
            }
        }

        public void loadAvatar(String url) {
            ImageLoader.with(context).load(url).placeholder(R.drawable.icon_user_no_avatar).error(R.drawable.icon_user_no_avatar).into(avatarView);
        }

        public void setName(String name) {
            nameView.setText(name);

        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setDate(String date) {
            dateView.setText(date);
        }

        /**
         * The dot is reset before each new count, and an empty string is passed on tap to clear
         * the count.
         */
        public void setUnread(String text) {
            dotView.reset();
            dotView.setCount(UnreadFormatter.format(text, 0));
        }

        public void setDotListener(BoomListener dotListener) {
            dotView.setListener(dotListener);
        }
    }
}
