/*
 * Shows a read-only list of system conversation messages in one of three layouts, picked by the
 * "sys_type" intent extra: 2 for plain system messages, 3 for live-room comments and 4 for
 * interactions. initViews builds the list, creates a ConversationChatPresenter with this activity
 * as its ChatView and asks it for history. Results come back through showMessages and
 * appendMessages, which store raw messages in one shared list and rebuild the adapter from it. For
 * types 3 and 4, each message's extra payload is parsed from JSON into the matching message class
 * before it is shown.
 */
package com.zennoza.secondhand.pro.im.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragmentActivity;
import com.zennoza.secondhand.pro.im.RoomModel;
import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.contract.ChatView;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.InteractMessage;
import com.zennoza.secondhand.pro.im.model.LivingRoomMessage;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.presenter.ConversationChatPresenter;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;
import com.sohu.focus.live.kernal.util.DateFormatter;
import com.sohu.focus.live.kernal.util.NumberUtils;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.StandardTitle;
import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;
import com.sohu.focus.live.uiframework.easyrecyclerview.listener.PullRefreshListener;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.BaseViewHolder;
import com.sohu.focus.live.uiframework.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sohu.focus.live.uiframework.easyrecyclerview.decoration.DividerDecoration;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class SystemChatActivity extends FocusBaseFragmentActivity implements ChatView {
    private static final String TAG = SystemChatActivity.class.getSimpleName();

    @BindView(R.id.title)
    StandardTitle title;
    @BindView(R.id.im_sys_chat_list)
    EasyRecyclerView listView;

    /**
     * Peer id read from the "conversationPeer" extra and passed to the presenter.
     */
    private String conversationPeer;
    private ConversationType conversationType;
    /**
     * Message category from the "sys_type" extra, default 2. The same value picks the adapter in
     * initViews and the conversion in showMessages and appendMessages, so all three switches must
     * list the same cases.
     */
    private int sysType;

    /**
     * Every raw message received so far. The adapter's rows are always rebuilt from this list,
     * never added to directly.
     */
    private List<Message> messages = new ArrayList<>();

    /**
     * Raw type because the row type is Message, LivingRoomMessage or InteractMessage, depending on
     * sysType.
     */
    private RecyclerArrayAdapter adapter;
    private ConversationChatPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_chat);
        // Binding must come before the title and list fields are used below and in initViews.
        ButterKnife.bind(this);
        title.applyDarkStyle();
        initViews();
        setHideKeyboardOnTouch(true);
    }

    /**
     * Sets up the list, reads the intent extras, creates the presenter and picks the adapter.
     */
    private void initViews() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Divider in the standard line color. The three pixel offsets come from dimension
        // resources, with the same value used for the last two.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.standard_line), getResources().getDimensionPixelOffset(R.dimen.margin_little_x), getResources().getDimensionPixelOffset(R.dimen.margin_small_xxxxx), getResources().getDimensionPixelOffset(R.dimen.margin_small_xxxxx));
        // No divider is drawn under the final row.
        itemDecoration.setDrawLastItem(false);
        listView.getRecyclerView().setHasFixedSize(true);
        listView.addItemDecoration(itemDecoration);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks the presenter for history again. The rows then arrive
                // through the ChatView callbacks.
                presenter.loadHistory();
            }
        });

        conversationPeer = getIntent().getStringExtra("conversationPeer");
        sysType = getIntent().getIntExtra("sys_type", 2);
        conversationType = (ConversationType) getIntent().getSerializableExtra("type");
        presenter = new ConversationChatPresenter(this, conversationPeer, conversationType, sysType);
        presenter.loadHistory();
        // The message category decides which adapter renders the list
        switch (sysType) {
            case 2:
                adapter = new SystemMessageAdapter(this);
                break;
            case 3:
                adapter = new LivingRoomAdapter(this);
                break;
            case 4:
                adapter = new InteractAdapter(this);
                // Interaction lists also hide the title bar's "more" action.
                title.setMoreShowOrNot(false);
                break;
        }
        listView.setAdapterWithProgress(adapter);
    }


    @Override
    public void onMessage(TIMMessage message) {

    }

    @Override
    public void showMessages(@Nullable List<Message> msgs) {
        // With a null list, neither the stored messages nor the current rows are cleared. Only an
        // empty list is passed to the adapter.
        if (msgs == null) {
            adapter.addAll(new ArrayList<Message>());
        } else {
            // Replaces the stored messages and then repopulates the adapter, so the result matches
            // the new list only.
            messages.clear();
            messages.addAll(msgs);
            adapter.clear();
            switch (sysType) {
                case 2:
                    adapter.addAll(messages);
                    break;
                case 3:
                    adapter.addAll(filterByType(LivingRoomMessage.class));
                    break;
                case 4:
                    adapter.addAll(filterByType(InteractMessage.class));
                    break;
            }
        }
    }

    // Parses each message's extra payload into the given type, skipping those that don't parse
    private <T> List<T> filterByType(Class<T> clz) {
        List<T> list = new ArrayList<>();
        for (Message message : messages) {
            T msg = StringUtils.parseJson(message.getExtra(), clz);
            if (msg != null) {
                list.add(msg);
            }
        }
        return list;
    }

    @Override
    public void onMessageError(int code, String desc, TIMMessage message) {

    }

    @Override
    public void appendMessages(List<Message> msgs) {
        // The new messages are appended to the stored ones, then the whole adapter is rebuilt from
        // all of them, so for types 3 and 4 every stored extra is parsed again.
        messages.addAll(msgs);
        adapter.clear();
        switch (sysType) {
            case 2:
                adapter.addAll(messages);
                break;
            case 3:
                adapter.addAll(filterByType(LivingRoomMessage.class));
                break;
            case 4:
                adapter.addAll(filterByType(InteractMessage.class));
                break;
        }
    }

    @Override
    public void refresh() {
        // Ends the adapter's load-more state.
        adapter.stopMore();
    }

    @Override
    public void showBrokerCard(BrokerCardVO card) {

    }

    @Override
    public void sendText() {

    }

    @Override
    public void sendTyping() {

    }

    @Override
    public void onDraft(TIMMessageDraft draft) {

    }

    @Override
    public void showUserInfo(UserInfoModel.UserInfoData data) {

    }

    @Override
    public void showPeerUserInfo(UserInfoModel.UserInfoData data) {

    }

    /**
     * Row for sysType 2, bound directly from the Message.
     */
    private class SystemMessageViewHolder extends BaseViewHolder<Message> {
        ImageView avatarView = (ImageView) findViewById(R.id.sys_avatar);
        TextView dateView = (TextView) findViewById(R.id.sys_date);
        TextView contentView = (TextView) findViewById(R.id.sys_content);

        public SystemMessageViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_conversation_sys);
        }

        @Override
        public void bindData(final Message message) {
            // Time comes from the message's creation time, formatted for this context.
            dateView.setText(DateFormatter.formatDateTime(message.getCreateTime(), getContext()));
            contentView.setText(message.getContent(SystemChatActivity.this));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getHttpMsg() != null && StringUtils.isNotEmpty(message.getHttpMsg().getRedirectUrl())) {
                    }
                }
            });
        }
    }

    /**
     * Adapter for sysType 2; every row, whatever its viewType, uses SystemMessageViewHolder.
     */
    private class SystemMessageAdapter extends RecyclerArrayAdapter<Message> {
        public SystemMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SystemMessageViewHolder(parent);
        }
    }

    /**
     * Row for sysType 3. Its fields are read from a second JSON layer held in the message content.
     */
    private class LivingRoomViewHolder extends BaseViewHolder<LivingRoomMessage> {
        ImageView avatarView = (ImageView) findViewById(R.id.liveroom_avatar);
        TextView nameView = (TextView) findViewById(R.id.liveroom_name);
        TextView contentView = (TextView) findViewById(R.id.liveroom_content);
        TextView dateView = (TextView) findViewById(R.id.liveroom_date);

        public LivingRoomViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_conversation_liveroom);
        }

        @Override
        public void bindData(LivingRoomMessage object) {
            // If the content doesn't parse, nothing in the row is set and no click listener is
            // attached.
            final LivingRoomMessage.LivingRoomData data = StringUtils.parseJson(object.getContent(), LivingRoomMessage.LivingRoomData.class);
            if (data != null) {
                ImageLoader.with(SystemChatActivity.this.context)
                        .load(data.getAvatar())
                        .placeholder(R.drawable.icon_user_no_avatar)
                        .error(R.drawable.icon_user_no_avatar)
                        .into(avatarView);
                nameView.setText(data.getNickName());
                String title = data.getLiveroomTitle();
                // Room titles longer than 6 characters are cut to their first 6 plus "...". An
                // 8-character title shows 6 characters and the ellipsis, while a 6-character title
                // is shown whole.
                contentView.setText("在直播间 [" + ((title.length() > 6) ? title.substring(0, 6) + "..." : title) + "] 评论 \"" + data.getComment() + "\"");
                // An unparsable creation time falls back to 1; the interaction row uses -1
                // instead.
                dateView.setText(DateFormatter.formatDateTime(NumberUtils.parseLong(data.getCreateTime(), 1L), getContext()));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping opens a chat with the commenting user, passing extraAction 10
                        // and the live room id.
                        IMChatActivity.start(SystemChatActivity.this, new IMChatParams.Builder().peer(data.getUserId()).extraAction(10).liveRoomId(data.getLiveroomId()).build());
                    }
                });
            }
        }
    }

    /**
     * Adapter for sysType 3, always creating LivingRoomViewHolder rows.
     */
    private class LivingRoomAdapter extends RecyclerArrayAdapter<LivingRoomMessage> {
        public LivingRoomAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new LivingRoomViewHolder(parent);
        }
    }

    /**
     * Row for sysType 4, parsed from the message content in the same way as the live-room row.
     */
    private class InteractViewHolder extends BaseViewHolder<InteractMessage> {
        ImageView avatarView = (ImageView) findViewById(R.id.interact_avatar);
        TextView nameView = (TextView) findViewById(R.id.interact_name);
        TextView contentView = (TextView) findViewById(R.id.interact_content);
        TextView dateView = (TextView) findViewById(R.id.interact_date);

        public InteractViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_conversation_interact);
        }

        @Override
        public void bindData(InteractMessage object) {
            final InteractMessage.InteractData data = StringUtils.parseJson(object.getContent(), InteractMessage.InteractData.class);
            if (data != null) {
                ImageLoader.with(SystemChatActivity.this.context)
                        .load(data.getAvatar())
                        .placeholder(R.drawable.icon_user_no_avatar)
                        .error(R.drawable.icon_user_no_avatar)
                        .into(avatarView);
                nameView.setText(data.getNickName());
                dateView.setText(DateFormatter.formatDateTime(NumberUtils.parseLong(data.getCreateTime(), -1L), getContext()));
                // Type 1 and every other type get the same text.
                switch (object.getType()) {
                    case 1:
                        contentView.setText("关注了你");
                        break;
                    default:
                        contentView.setText("关注了你");
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoomModel.Account userInfo = new RoomModel.Account();
                        userInfo.setNickName(data.getNickName());
                        userInfo.setAvatar(data.getAvatar());
                        userInfo.setId(data.getUserId());
                        // A gender that can't be parsed defaults to 1.
                        userInfo.setGender(NumberUtils.parseInt(data.getGender(), 1));
                    }
                });
            }
        }
    }

    /**
     * Adapter for sysType 4, always creating InteractViewHolder rows.
     */
    private class InteractAdapter extends RecyclerArrayAdapter<InteractMessage> {
        public InteractAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new InteractViewHolder(parent);
        }
    }
}
