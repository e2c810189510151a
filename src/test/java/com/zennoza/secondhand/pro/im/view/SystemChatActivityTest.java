package com.zennoza.secondhand.pro.im.view;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.SystemConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemChatActivityTest extends ImScreenTestBase {

    /** Opens the channel the way the conversation list's system row does. */
    private RecyclerView open(String peer, int sysType, int rows) throws Exception {
        // A bare Activity serves only as the context for navToDetail; it is not added through
        // launch, so teardown does not destroy it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new SystemConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer), sysType).navToDetail(from);
        // started both checks that navToDetail asked for SystemChatActivity and takes that intent
        // off the queue; launch then builds the real screen from it.
        SystemChatActivity activity = launch(SystemChatActivity.class, started(SystemChatActivity.class));
        RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.im_sys_chat_list)).getRecyclerView();
        // Waits for exactly rows items, not at least that many, so a channel that yields more or
        // fewer rows never satisfies it.
        await(() -> list.getAdapter().getItemCount() == rows);
        // RecyclerView creates child views only during layout, so without this measure and layout
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private void addExtra(String channel, String json) throws Exception {
        // The message body is empty, and the JSON is URL-encoded as UTF-8 under the extra key, so
        // its quotes and braces travel as %-escapes.
        server.addSystemMessage(channel, "", Collections.singletonMap("extra", URLEncoder.encode(json, "UTF-8")));
    }

    @Test
    public void systemMessagesLoadByChannelAndRefresh() throws Exception {
        server.addSystemMessage("2", "welcome", Collections.<String, String>emptyMap());
        RecyclerView list = open("2", 2, 1);
        assertEquals("welcome", text(list.getChildAt(0), R.id.sys_content));

        server.addSystemMessage("2", "again", Collections.<String, String>emptyMap());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getParent(), "mListener")).onRefresh();
        // Both messages must show after the refresh, so the refresh fetches the channel again.
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void liveRoomCommentOpensTheChatWithItsCommenterAndInteractionsShow() throws Exception {
        addExtra("3", "{\"content\":\"{\\\"userId\\\":\\\"20005\\\",\\\"nickName\\\":\\\"Cy\\\",\\\"liveroomTitle\\\":"
                + "\\\"Open house\\\",\\\"comment\\\":\\\"nice\\\",\\\"createTime\\\":\\\"1\\\",\\\"liveroomId\\\":\\\"77\\\"}\"}");
        // This plain message has no extra, so on channel 3 it yields no row: the screen opens
        // expecting one row from two messages.
        server.addSystemMessage("3", "not a comment", Collections.<String, String>emptyMap());
        RecyclerView list = open("3", 3, 1);
        assertEquals("Cy", text(list.getChildAt(0), R.id.liveroom_name));
        // The title "Open house" is shortened to its first six characters, "Open h", followed by
        // "..." inside the brackets.
        assertEquals("在直播间 [Open h...] 评论 \"nice\"", text(list.getChildAt(0), R.id.liveroom_content));
        list.getChildAt(0).performClick();
        IMChatParams params = (IMChatParams) started(IMChatActivity.class).getSerializableExtra("params");
        assertEquals("20005", params.conversationPeer);
        assertEquals(10, params.extraAction);
        // The chat's peer and liveRoomId come from the payload's userId and liveroomId.
        assertEquals("77", params.liveRoomId);

        // This outer object carries type 1 and a payload with no live-room fields, and channel 4
        // shows it as an interaction row.
        addExtra("4", "{\"type\":1,\"content\":\"{\\\"userId\\\":\\\"20006\\\",\\\"nickName\\\":\\\"Dee\\\",\\\"createTime\\\":\\\"1\\\"}\"}");
        // The second screen is launched through the base class too, so teardown destroys both.
        list = open("4", 4, 1);
        assertEquals("Dee", text(list.getChildAt(0), R.id.interact_name));
        assertEquals("关注了你", text(list.getChildAt(0), R.id.interact_content));
    }
}
