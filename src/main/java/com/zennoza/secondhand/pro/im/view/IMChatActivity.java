/*
 * Shows one chat conversation and drives it from ChatPresenter. start() checks the params and
 * launches the screen, and onCreate binds the views, reads the params and sets up the list. The
 * presenter reports back through showMessages, appendMessages, onMessage, showPeerUserInfo and
 * showBrokerCard, and every message lives in ChatAdapter: live messages are added at the end and
 * older pages at index 0. For extraAction 13 or 14, LoginWaitThread waits on a two-count latch and
 * then has ActivityHandler insert a locally built broker card on the main thread. When new
 * messages have arrived, the peer's messages are reported read in onStop and marked read in
 * onDestroy.
 */
package com.zennoza.secondhand.pro.im.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragmentActivity;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.adapter.ChatAdapter;
import com.zennoza.secondhand.pro.im.adapter.holder.ChatListCallback;
import com.zennoza.secondhand.pro.im.adapter.holder.view.TextItemView;
import com.zennoza.secondhand.pro.im.contract.ChatView;
import com.zennoza.secondhand.pro.im.message.BrokerCardMessage;
import com.zennoza.secondhand.pro.im.message.ProjectCardMessage;
import com.zennoza.secondhand.pro.im.message.TextMessage;
import com.zennoza.secondhand.pro.im.message.TypingMessage;
import com.zennoza.secondhand.pro.im.message.UnknownMessage;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.model.factory.MessageFactory;
import com.zennoza.secondhand.pro.im.notify.NotificationHelper;
import com.zennoza.secondhand.pro.im.presenter.ChatPresenter;
import com.zennoza.secondhand.pro.im.request.ContactRequest;
import com.zennoza.secondhand.pro.widget.ChatInput;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.kernal.http.HttpResult;
import com.sohu.focus.live.kernal.http.callback.HttpCallback;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.util.PreferenceStore;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.StandardTitle;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMTextElem;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class IMChatActivity extends FocusBaseFragmentActivity implements ChatListCallback, ChatView, Message.ItemListener {

    /**
     * Used as the logging tag and as the request tag cancelled in onDestroy.
     */
    private static final String TAG            = IMChatActivity.class.getSimpleName();

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that and
     * after the binding is cleared.
     */
    @BindView(R.id.im_chat_title)
    StandardTitle               title;

    @BindView(R.id.im_chat_list)
    RecyclerView                listView;

    @BindView(R.id.im_chat_input)
    ChatInput                   inputView;

    @BindView(R.id.im_chat_system_message)
    RelativeLayout              systemMessageLayout;

    @BindView(R.id.im_chat_system_title)
    TextView                    roomTitle;

    @BindView(R.id.im_chat_system_img)
    ImageView                   roomCover;

    @BindView(R.id.im_chat_system_time)
    TextView                    roomTime;

    @BindView(R.id.im_chat_private_phone)
    TextView                    phoneTip;

    @BindView(R.id.im_recommend_login)
    TextView                    login;

    /**
     * Own profile set by showUserInfo; until it arrives, avatars fall back to an empty string and
     * offline push uses a fixed title.
     */
    private UserInfoModel.UserInfoData myUserInfo;

    /**
     * Peer profile set by showPeerUserInfo; used for the title, the peer avatar and, for action
     * 13, the broker card fields.
     */
    private UserInfoModel.UserInfoData peerUserInfo;

    private ChatAdapter         chatAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Adapter position and pixel top of the top visible row, saved when the list comes to rest at
     * the top. appendMessages shifts the position by the number of rows inserted above, so the
     * same row stays in place: position 0 with offset -30, after 15 older messages, becomes
     * position 15 with offset -30.
     */
    private int                 scrollOffset, scrollPosition;

    /**
     * Presenter for the current peer; initParams replaces it, so onNewIntent destroys the old one
     * first.
     */
    private ChatPresenter       messageManager;

    private IMChatParams        chatParams;

    /**
     * Last valid card from showBrokerCard; for action 14 it is the card inserted by
     * sendBrokerCard.
     */
    private BrokerCardVO        brokerCard;

    /**
     * Waits on loginLatch off the main thread; interrupted when a new intent restarts the wait and
     * in onDestroy.
     */
    private LoginWaitThread     loginThread;

    /**
     * Created with two counts only for action 13 or 14; every countDown call is guarded by a check
     * that implies one of these actions.
     */
    private CountDownLatch      loginLatch;

    /**
     * Makes sure the peer-info count (action 13) or broker-card count (action 14) is released at
     * most once per wait; reset in initParams.
     */
    private volatile boolean    userInfoReady;

    /**
     * Makes sure the project-card count is released at most once per wait; reset in initParams.
     */
    private volatile boolean    cardReady;

    /**
     * Kept after insertion so showMessages can put it back after a reload clears the adapter.
     */
    private Message             brokerCardMessage;

    /**
     * Created as a field of an activity instance, so it runs on the main thread; LoginWaitThread
     * uses it to get back there.
     */
    private Handler             handler        = new ActivityHandler(this);

    /**
     * Restores the peer nickname after the typing notice; the null checks matter because it runs 3
     * seconds later.
     */
    private Runnable            titleRunnable  = new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (title != null && peerUserInfo != null) {
                                                           title.setTitleText(peerUserInfo.getNickName());
                                                       }
                                                   }
                                               };

    /**
     * Id of the top message that older messages were last requested for, so resting at the top
     * again with the same first row does not repeat the request.
     */
    private String              lastMessageId  = "";

    /**
     * Set only when an incoming text or project card is shown; onStop and onDestroy send read
     * state only when it is set.
     */
    private boolean             hasNewMessage  = false;


    /**
     * Opens only when params exist and the peer is neither empty nor "0"; otherwise it shows a
     * failure toast. NEW_TASK is added for a non-Activity context because starting an activity
     * from such a context needs it.
     */
    public static void start(Context context, IMChatParams params) {
        if (params != null && !StringUtils.isEmpty(params.conversationPeer) && !params.conversationPeer.equals("0")) {
            Intent intent = new Intent(context, IMChatActivity.class);
            intent.putExtra("params", params);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Toaster.show("打开微聊失败，请重试");
        }
    }

    /**
     * The views must be bound before the title is styled, and initParams must run before initViews
     * because initViews reads chatParams.extraAction.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        ButterKnife.bind(this);

        title.applyDarkStyle();
        title.setTitleText("");
        title.setMoreShowOrNot(false);
        // Hides the keyboard first. If this screen is both base and top of the running task,
        // nothing in the app is under it, so the declared parent activity is started with
        // CLEAR_TOP before finishing; otherwise it just finishes.
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(((EditText) findViewById(R.id.input)).getWindowToken(), 0);
                ActivityManager activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
                if (activityManager != null && StringUtils.isNotEmpty(activityManager.getRunningTasks(1))
                        && activityManager.getRunningTasks(1).get(0).baseActivity.equals(activityManager.getRunningTasks(1).get(0).topActivity)) {
                    Intent upIntent = NavUtils.getParentActivityIntent(IMChatActivity.this);
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upIntent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        initParams();
        initViews();
        setHideKeyboardOnTouch(false);
    }

    /**
     * The scroll to the last row is delayed by 100 ms instead of running inside the click.
     */
    @OnClick(R.id.im_chat_input) void input() {
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.scrollToPosition(chatAdapter.getDataSize() - 1);
            }
        }, 100);
    }

    /**
     * Replaces the stored intent so initParams reads the new params, and destroys the old
     * presenter before a new one is made; the views and adapter are reused.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (messageManager != null) {
            messageManager.destroy();
        }
        initParams();
    }

    /**
     * Runs on every return to the screen, so a notification from this peer posted while it was
     * hidden is cleared.
     */
    @Override protected void onResume() {
        super.onResume();
        //保证外面进来就能清除通知消息
        NotificationHelper.getInstance().cancelNotification(chatParams.conversationPeer);
    }

    /**
     * Reads the Serializable "params" extra written by start(), creates and refreshes the
     * presenter, and registers the peer as the current conversation.
     */
    private void initParams() {
        this.chatParams = (IMChatParams) getIntent().getSerializableExtra("params");
        this.messageManager = new ChatPresenter(this, chatParams.conversationPeer, chatParams.conversationType);
        //消息刷新
        messageManager.refresh();
        IMAccountInfo.INSTANCE.startConversation(chatParams.conversationPeer);
        if (chatParams.extraAction == 13 || chatParams.extraAction == 14) {
            // A new intent starts a new wait: the old thread ends and both counts are open again.
            if (loginThread != null) {
                loginThread.interrupt();
            }
            userInfoReady = false;
            cardReady = false;
            // One count comes from peer info (action 13) or the broker card (action 14), the other
            // from the project card; the latch is assigned before the thread starts, so the thread
            // awaits the new latch.
            loginLatch = new CountDownLatch(2);
            loginThread = new LoginWaitThread();
            loginThread.start();
        }
    }

    private void initViews() {
        // The system message block is shown only for action 10.
        if (chatParams.extraAction == 10) {
            systemMessageLayout.setVisibility(View.VISIBLE);
        } else {
            systemMessageLayout.setVisibility(View.GONE);
        }
        inputView.setChatView(this);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        // A touch on the list collapses the input panel; returning false lets the list still
        // scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inputView.setInputMode(ChatInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs once scrolling stops with the list at its top. It asks for older messages
                // before the first row unless that row was already used, then saves the scroll
                // position that appendMessages restores.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !listView.canScrollVertically(-1)) {
                    Message topMessage = null;
                    if (chatAdapter.getDataSize() > 0) {
                        topMessage = chatAdapter.getItem(0);
                    }
                    if (topMessage != null && !topMessage.getId().equals(lastMessageId)) {
                        messageManager.loadOlderMessages(topMessage);
                        lastMessageId = topMessage.getId();
                    }
                    saveScrollPosition();
                }
            }
        });
    }

    /**
     * Called from each showMessages; sets avatars with empty fallbacks, attaches the adapter and
     * sets the title to the nickname or the default name.
     */
    public void updateView() {
        chatAdapter.setAvatars(peerUserInfo != null ? peerUserInfo.getAvatar() : "",
                myUserInfo != null ? myUserInfo.getAvatar() : "");
        listView.setAdapter(chatAdapter);
        title.setTitleText(peerUserInfo != null ? peerUserInfo.getNickName() : getString(R.string.default_nick_name));
    }

    /**
     * Finds the rows whose TIM message has the failed message's unique id. Only the two listed
     * codes change the row's description, but the list is refreshed for any code.
     */
    @Override public void onMessageError(int code, String desc, TIMMessage message) {
        long msgUniqueId = message.getMsgUniqueId();
        for (Message imMessage : chatAdapter.getData()) {
            if (imMessage.getTIMMessage() != null && imMessage.getTIMMessage().getMsgUniqueId() == msgUniqueId) {
                switch (code) {
                    case 20006:
                    case 80001:
                        //消息中含有敏感词
                        imMessage.setDesc("内容含有敏感词");
                        break;
                }
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Push settings are attached before sending so the sent TIM message carries them; the input is
     * cleared afterwards.
     */
    @Override
    public void sendText() {
        Message<TextItemView> message = new TextMessage(inputView.getText());
        attachOfflinePush(message.getTIMMessage(), message.getSummary());
        messageManager.sendMessage(message);
        inputView.setText("");
    }

    @Override
    public void sendTyping() {
        // Typing notices go only to one-to-one conversations and are sent online-only.
        if (chatParams.conversationType == ConversationType.IM_C2C) {
            TypingMessage message = new TypingMessage(TypingMessage.Type.TYPING);
            messageManager.sendOnlineMessage(message);
        }
    }

    @Override
    public void onDraft(TIMMessageDraft draft) {
        inputView.setText(TextMessage.getString(draft.getElems(), this).toString());
    }

    /**
     * Rebuilds the whole list. With 10 or more messages the rows stack from the bottom; with fewer
     * they start at the top, so a short chat does not sit at the bottom of an empty screen.
     */
    @Override public void showMessages(List<Message> messages) {
        updateView();
        //清空一下
        chatAdapter.clearData();
        if (StringUtils.isNotEmpty(messages)) {
            chatAdapter.addAll(messages);
            if (messages.size() >= 10) {
                layoutManager.setStackFromEnd(true);
            } else {
                layoutManager.setStackFromEnd(false);
            }
        }

        // For action 11, adds a text row with no content stamped with the current time; its time
        // header is decided against the last row, or shown when the list is empty.
        if (chatParams.extraAction == 11) {
            MessageDTO mess = new MessageDTO();
            mess.setCreateTime(String.valueOf(System.currentTimeMillis()));
            Message<TextItemView> emptyTextMessage = new TextMessage(mess);
            emptyTextMessage.setHasTime(chatAdapter.getDataSize() > 0 ? chatAdapter.getItem(chatAdapter.getDataSize() - 1) : null);
            chatAdapter.insert(emptyTextMessage, chatAdapter.getDataSize());
        }

        // When a project model is set, each call builds and sends a TIM message with a text
        // element naming the project and a custom element whose JSON holds projectCard and msgType
        // "1".
        if (chatParams.imProjectModel != null) {
            TIMMessage tim = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText("当前正在浏览[" + chatParams.imProjectModel.getpName() + "]");
            tim.addElement(elem);
            TIMCustomElem custom = new TIMCustomElem();
            Map<String, String> data = new HashMap<>();
            data.put("projectCard", StringUtils.toJson(chatParams.imProjectModel));
            data.put("msgType", "1");
            custom.setData(StringUtils.toJson(data).getBytes());
            tim.addElement(custom);
            Message message = MessageFactory.createFromTIM(tim);
            messageManager.sendMessage(message);
        }
        // The clear above removes the broker card, so it is appended again; contains stops it from
        // appearing twice.
        if (brokerCardMessage != null && !chatAdapter.getData().contains(brokerCardMessage)) {
            chatAdapter.insert(brokerCardMessage, chatAdapter.getDataSize());
        }
        listView.scrollToPosition(chatAdapter.getDataSize() - 1);
    }

    /**
     * Older pages go to index 0, so the saved position moves down by the number inserted before
     * the list is scrolled back to the same row and offset.
     */
    @Override public void appendMessages(List<Message> messages) {
        if (StringUtils.isNotEmpty(messages)) {
            chatAdapter.insertAll(messages, 0);
            chatAdapter.notifyDataSetChanged();
            this.scrollPosition += messages.size();
            if (listView.getLayoutManager() != null && scrollPosition >= 0) {
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        }
    }

    /**
     * Only stored; updateView and attachOfflinePush read it later.
     */
    @Override public void showUserInfo(UserInfoModel.UserInfoData userInfo) {
        this.myUserInfo = userInfo;
    }

    /**
     * Requests the broker card for the peer's id. For action 13, the first non-null peer info
     * releases one latch count.
     */
    @Override public void showPeerUserInfo(UserInfoModel.UserInfoData userInfo) {
        this.peerUserInfo = userInfo;
        if (userInfo != null) {
            messageManager.loadBrokerCard(userInfo.getId());
        }
        if (!userInfoReady && chatParams.extraAction == 13 && this.peerUserInfo != null) {
            userInfoReady = true;
            loginLatch.countDown();
        }
        // The more button is shown only when the peer's role list contains "201" and the peer has
        // no mobile. The tip is shown only while the preference key is absent, and the key is
        // written first, so it appears once. After 3 s it fades out over 1.5 s and is hidden when
        // the fade ends.
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getAccreditRoleTypeList())
                && userInfo.getAccreditRoleTypeList().contains("201")) {
            if (StringUtils.isBlank(this.peerUserInfo.getMobile())) {
                title.setMoreShowOrNot(true);
                if (!PreferenceStore.getInstance().contains("preference_private_phone")) {
                    PreferenceStore.getInstance().putBoolean("preference_private_phone", true);
                    phoneTip.setVisibility(View.VISIBLE);
                    phoneTip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = new AlphaAnimation(1, 0);
                            animation.setDuration(1500);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    phoneTip.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            phoneTip.startAnimation(animation);
                        }
                    }, 3000);
                }
            } else {
                title.setMoreShowOrNot(false);
            }
        } else {
            title.setMoreShowOrNot(false);
        }
    }

    /**
     * A null message only refreshes the list, and unknown messages are logged and dropped. Text
     * and project card messages are appended with a time header against the last row. The list
     * switches to stacking from the bottom once it grows past 10 rows.
     */
    @Override public void onMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            chatAdapter.notifyDataSetChanged();
        } else {
            Message message = MessageFactory.createFromTIM(timMessage);
            if (message instanceof UnknownMessage) {
                Logger.getInstance().warn(TAG, "receive illegal msg");
            } else if (message instanceof TextMessage || message instanceof ProjectCardMessage) {
                hasNewMessage = true;
                if (chatAdapter.getDataSize() == 0) {
                    message.setHasTime(null);
                } else {
                    message.setHasTime(chatAdapter.getItem(chatAdapter.getDataSize() - 1));
                }
                chatAdapter.insert(message, chatAdapter.getDataSize());
                listView.scrollToPosition(chatAdapter.getDataSize() - 1);
                if (!layoutManager.getStackFromEnd() && chatAdapter.getDataSize() > 10) {
                    layoutManager.setStackFromEnd(true);
                }
                // hasProjectCard requires action 13 or 14, the only case with a latch, so this
                // count is released once, by the first project card received.
                if (!cardReady && message instanceof ProjectCardMessage && hasProjectCard()) {
                    cardReady = true;
                    loginLatch.countDown();
                }
            } else if (message instanceof TypingMessage) {
                // Each typing notice replaces the title and restarts the 3-second timer, so the
                // nickname comes back 3 s after the last notice.
                TypingMessage.Type typingType = ((TypingMessage) message).getCustomType();
                switch (typingType) {
                    case TYPING:
                        title.setTitleText("对方正在输入");
                        handler.removeCallbacks(titleRunnable);
                        handler.postDelayed(titleRunnable, 3000);
                        break;
                }
            }
        }
    }

    @Override public void refresh() {

    }

    /**
     * A valid card is stored and shows the more button for a second broker; for action 14 it
     * releases the latch count that peer info releases for action 13. An invalid card hides the
     * more button.
     */
    @Override public void showBrokerCard(BrokerCardVO brokerCard) {
        if (brokerCard.isValid) {
            this.brokerCard = brokerCard;
            if(this.brokerCard != null && this.brokerCard.isSecondBroker){
                title.setMoreShowOrNot(true);
            }
            title.setMoreListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IMChatActivity.this.brokerCard != null && IMChatActivity.this.brokerCard.isSecondBroker
                            && !IMChatActivity.this.brokerCard.isPay && chatParams.extraAction != 13) {
                    }
                    title.setMoreShowOrNot(true);
                }
            });
            if (!userInfoReady && chatParams.extraAction == 14 && this.brokerCard != null) {
                userInfoReady = true;
                loginLatch.countDown();
            }
        }else {
            title.setMoreShowOrNot(false);
        }
    }

    /**
     * The failed row is removed from the adapter, and the message gets push settings again before
     * it is resent.
     */
    @Override public void resendAt(int index) {
        Message message = chatAdapter.getItem(index);
        chatAdapter.remove(index);
        attachOfflinePush(message.getTIMMessage(), message.getSummary());
        messageManager.sendMessage(message);
    }

    @Override
    public void onPeerAvatarClick() {
        checkLoginState();
    }

    @Override
    public void onSelfAvatarClick() {

    }

    private void checkLoginState() {
        if (peerUserInfo != null && chatParams.extraAction == 13) {
        }
    }

    /**
     * True only for action 13 or 14 with a project model, the case where a project card counts
     * toward the latch.
     */
    private boolean hasProjectCard() {
        return (chatParams.extraAction == 13
                || chatParams.extraAction == 14)
                && chatParams.imProjectModel != null;
    }

    /**
     * Runs on the main thread via ActivityHandler after both latch counts are released. For action
     * 13 those conditions guarantee that peerUserInfo and the project model exist, and the card is
     * built from them; for action 14 the stored broker card is used.
     */
    private void sendBrokerCard() {
        BrokerCardVO cardVO = new BrokerCardVO();
        if (chatParams.extraAction == 13) {
            cardVO.isSecondHouse = false;
            cardVO.name = peerUserInfo.getNickName();
            cardVO.avatar = peerUserInfo.getAvatar();
            String pname = chatParams.imProjectModel.getpName();
            // Names longer than 10 characters are cut to 10 plus "...": a 12-character name keeps
            // its first 10 characters. An empty name gets no separating space before the job
            // title.
            if (pname.length() > 10) {
                pname = pname.substring(0, 10) + "...";
            }
            cardVO.job = pname + (StringUtils.isEmpty(pname) ? "" : " ") + "置业顾问";
        } else if (chatParams.extraAction == 14) {
            cardVO = brokerCard;
        }
        // The card is wrapped as a local message whose data holds the card as JSON under
        // "brokerCard". It is appended with a time header against the last row and kept in
        // brokerCardMessage.
        MessageDTO mess = new MessageDTO();
        mess.setCreateTime(String.valueOf(System.currentTimeMillis()));
        mess.setContent("");
        mess.setId("10086");
        Map<String, String> data = new HashMap<>();
        data.put("brokerCard", StringUtils.toJson(cardVO));
        mess.setData(data);
        brokerCardMessage = new BrokerCardMessage(mess);
        brokerCardMessage.setImItemListner(this);
        brokerCardMessage.setHasTime(chatAdapter.getDataSize() > 0 ? chatAdapter.getItem(chatAdapter.getDataSize() - 1) : null);
        chatAdapter.insert(brokerCardMessage, chatAdapter.getDataSize());
        listView.scrollToPosition(chatAdapter.getDataSize() - 1);
    }

    @Override
    public void onCardClick() {
        checkLoginState();
    }

    /**
     * Reads the first attached child, which is the top visible row, and stores its adapter
     * position and pixel top; nothing is saved when the list has no children.
     */
    private void saveScrollPosition() {
        LinearLayoutManager layout = ((LinearLayoutManager) listView.getLayoutManager());
        View topView = layout.getChildAt(0);
        if (topView != null) {
            scrollOffset = topView.getTop();
            scrollPosition = layout.getPosition(topView);
        }
    }

    //离线推送
    private void attachOfflinePush(TIMMessage message, String summary) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr(summary); //设置离线推送的消息摘要
        JSONObject ext = new JSONObject();
        try {
            ext.put("conversationPeer", IMAccountInfo.INSTANCE.getIdentify());
            settings.setExt(ext.toString().getBytes("utf-8"));
            //设置离线推送的扩展字段
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        // The notification title is the own nickname, or fixed text before own info has loaded.
        androidSettings.setTitle(myUserInfo != null ? myUserInfo.getNickName() : "收到一条新消息");
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Custom);
        settings.setAndroidSettings(androidSettings);
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setBadgeEnabled(true);
        settings.setIosSettings(iosSettings);
        message.setOfflinePushSettings(settings);
    }

    /**
     * When new messages were shown, sends a read-all request for the peer; hasNewMessage stays
     * set, so every later stop sends it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(hasNewMessage){
            ContactRequest request = new ContactRequest();
            request.setUserId(chatParams.conversationPeer);
            request.setReadAll(true);
            ChatRequests.getChatApi().request(request, new HttpCallback() {
                @Override
                public void onError(Throwable throwable) {

                }

                // Called by onSuccess and onFailure with the result cast to HttpResult; a failure
                // is logged only when a result object exists.
                public void logSuccess(HttpResult mHttpResult, String totalJson) {
                    Logger.getInstance().info("read all msg success");
                }

                public void logFailure(HttpResult mHttpResult, String msg) {
                    if (mHttpResult != null) {
                        Logger.getInstance().info("read all msg failed : " + mHttpResult.getMsg());
                    }
                }

                @Override
                public void onFailure(Object mObject, String totalJson) {
                    logFailure((HttpResult) mObject, totalJson);
                }

                @Override
                public void onSuccess(Object mObject, String msg) {
                    logSuccess((HttpResult) mObject, msg);
                }
            });
        }
    }

    /**
     * Marks messages read before destroying the presenter. It also interrupts the wait thread so
     * it does not stay blocked on the latch, and drops pending handler work so no title change or
     * broker card runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatRequests.getChatApi().cancel(TAG);
        if (messageManager != null) {
            if (hasNewMessage) {
                messageManager.markAllRead();
            }
            messageManager.destroy();
        }
        IMAccountInfo.INSTANCE.endConversation();
        if (loginThread != null) {
            loginThread.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Blocks until both latch counts are released, then posts message 1 with a 20 ms delay so
     * sendBrokerCard runs on the main thread. An interrupt ends it without posting.
     */
    class LoginWaitThread extends Thread {
        @Override public void run() {
            try {
                loginLatch.await();
                handler.sendEmptyMessageDelayed(1, 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. It handles only message 1
     * and ignores it once the activity is gone.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<IMChatActivity> activityRef;

        public ActivityHandler(IMChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(android.os.Message msg) {
            if (activityRef != null && activityRef.get() != null) {

                switch (msg.what) {
                    case 1:
                        activityRef.get().sendBrokerCard();
                        break;
                }
            }
        }
    }
}
