/*
 * Drives ConversationActivity, the list of the user's chats, through ImScreenTestBase. open
 * launches it and picks out the list and its ImConversationsAdapter, and rows renders the adapter
 * data as peer:unread pairs. holder lays the RecyclerView out at a fixed size so view holders
 * exist, and refresh calls the pull-to-refresh listener directly. Tests seed the server, deliver
 * IM messages with IMServerStandIn and wait with await or idle. They then check order, unread
 * dots, deletion, opening a chat, pull to refresh and the system channel row.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.uiframework.SwipeListLayout;
import com.sohu.focus.live.uiframework.dot.BoomListener;
import com.sohu.focus.live.uiframework.dot.DotView;
import com.sohu.focus.live.uiframework.easyrecyclerview.EasyRecyclerView;
import com.tencent.IMServerStandIn;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.ImConversationsAdapter;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.base.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest extends ImScreenTestBase {

    private EasyRecyclerView list;
    private ImConversationsAdapter adapter;

    private void open() throws Exception {
        ConversationActivity activity = launch(ConversationActivity.class, null);
        list = (EasyRecyclerView) activity.findViewById(R.id.im_conversations_list);
        adapter = (ImConversationsAdapter) list.getRecyclerView().getAdapter();
    }

    /**
     * Each chat gives peer:unread followed by a space, and trim drops the last space, for example
     * "20002:2 20001:1".
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (Conversation c : adapter.getData()) {
            rows.append(c.getPeer()).append(':').append(c.getUnreadNum()).append(' ');
        }
        return rows.toString().trim();
    }

    /** The row's holder; position 0 holds the system channels and 1 is the spacer header. */
    private RecyclerView.ViewHolder holder(int row) {
        // Measuring and laying out at 480 by 1600 before every lookup gives holders bound to the
        // current data. Adding 2 skips the channels row and the spacer, so holder(-2) is adapter
        // position 0.
        list.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.getRecyclerView().layout(0, 0, 480, 1600);
        return list.getRecyclerView().findViewHolderForAdapterPosition(row + 2);
    }

    private void refresh() {
        // The SwipeRefreshLayout is the EasyRecyclerView's first child. setRefreshing(true) does
        // not call the listener, so the listener is fetched by reflection and called the way a
        // pull would.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getChildAt(0);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    @Test
    public void listLoadsSortedThenFollowsPeerMessagesDotsDeletesAndOpensChats() throws Exception {
        // 20002 has two unread messages and the last one sent, so it sorts first with a count of
        // 2.
        server.addUser("20001", "Ann");
        server.addUser("20002", "Bob");
        server.addMessage("20001", "10000", "a1");
        server.addMessage("20002", "10000", "b1");
        server.addMessage("20002", "10000", "b2");
        open();
        await(() -> adapter.getDataSize() == 2);
        // Newest first, with the server's unread counts on the dots.
        assertEquals("20002:2 20001:1", rows());
        assertEquals(2, ((DotView) holder(0).itemView.findViewById(R.id.dot_view)).getShowNum());
        assertEquals("Bob", text(holder(0).itemView, R.id.conversation_name));
        assertEquals("b2", text(holder(0).itemView, R.id.conversation_content));

        // The one-second pause gives the delivered message a later time than the seeded history,
        // so ordering by time is not a tie.
        Thread.sleep(1000);
        // A peer's message moves its row up and counts it; a message of the chat open now does not count.
        IMServerStandIn.deliver(TIMConversationType.C2C, "20001", false, text("a2"));
        idle(0);
        assertEquals("20001:2 20002:2", rows());
        assertEquals("a2", text(holder(0).itemView, R.id.conversation_content));
        // startConversation marks 20002 as the open chat, so b3 moves its row up without raising
        // its count; endConversation clears that before rows are read.
        IMAccountInfo.INSTANCE.startConversation("20002");
        Thread.sleep(1000);
        TIMMessage fromOpenChat = IMServerStandIn.deliver(TIMConversationType.C2C, "20002", false, text("b3"));
        idle(0);
        IMAccountInfo.INSTANCE.endConversation();
        assertEquals("20002:2 20001:2", rows());

        // Dragging the dot away marks the row read.
        DotView dot = (DotView) holder(0).itemView.findViewById(R.id.dot_view);
        ((BoomListener) ReflectionHelpers.getField(dot, "listener")).onBoom();
        // Calling the dot listener's onBoom, as a finished drag would, sets the first row's unread
        // count to zero at once.
        assertEquals(0, adapter.getItem(0).getUnreadNum());

        // Delete: the row, the server's chat and the IM conversation of that peer go.
        holder(0).itemView.findViewById(R.id.conversation_del).performClick();
        // The row goes at once, while the server deletion is awaited. remove() on a message of the
        // deleted IM conversation then returns false.
        assertEquals("20001:2", rows());
        await(() -> !get("api/v1/chatlist").contains("20002"));
        assertFalse("IM conversation deleted", fromOpenChat.remove());

        // Tapping a row opens the chat with its peer.
        ((SwipeListLayout) holder(0).itemView).getItemView().performClick();
        // The chat opens with params whose peer is the tapped row's, now 20001 after the delete.
        IMChatParams params = (IMChatParams) started(IMChatActivity.class).getSerializableExtra("params");
        assertEquals("20001", params.conversationPeer);
    }

    @Test
    public void emptyListThenPullToRefreshShowsNewChats() throws Exception {
        open();
        idle(1);
        await(() -> !((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
        assertEquals(0, adapter.getDataSize());
        // getItemCount still counts the channels row and the spacer header, giving 2 with no
        // chats.
        assertEquals(2, adapter.getItemCount());

        server.addMessage("20003", "10000", "hi");
        // The new chat exists only on the server, so only the refresh can show it, and the
        // indicator must be off once the data is in.
        refresh();
        await(() -> adapter.getDataSize() == 1);
        assertEquals("20003:1", rows());
        assertFalse(((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
        // A message from a peer the list does not hold yet reloads the list.
        server.addMessage("20004", "10000", "new");
        // 20004 is not in the list, so this IM delivery triggers a reload from the server, which
        // already holds the matching message.
        IMServerStandIn.deliver(TIMConversationType.C2C, "20004", false, text("new"));
        await(() -> adapter.getDataSize() == 2);
        assertTrue(rows().startsWith("20004:1"));
    }

    @Test
    public void burstingTheDotOfAServerChatReadsItOnTheServerAndInImAndTheListStillRefreshes() throws Exception {
        // The chat exists both on the server, with two unread, and in IM; the IM conversation is
        // kept to read its unread count later.
        server.addMessage("20001", "10000", "a1");
        server.addMessage("20001", "10000", "a2");
        TIMConversation im = IMServerStandIn.deliver(TIMConversationType.C2C, "20001", false, text("a1")).getConversation();
        IMServerStandIn.deliver(TIMConversationType.C2C, "20001", false, text("a2"));
        open();
        await(() -> adapter.getDataSize() == 1);
        DotView dot = (DotView) holder(0).itemView.findViewById(R.id.dot_view);
        // Down, a long move and up dispatched on the dot burst it through touch rather than a
        // direct onBoom call. The IM count is zero at once, and the server's is awaited.
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 600, 900, 0));
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 900, 0));
        assertEquals(0, im.getUnreadMessageNum());
        await(() -> get("api/v1/chatlist").contains("\"unread\":\"0\""));

        // The burst overlay is gone when the list reloads and rebinds the row in a layout pass.
        idle(1);
        // Refreshing after that idle reloads the list and rebinds the row, now with the server's
        // zero count and no burst overlay.
        refresh();
        await(() -> !((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
        idle(1);
        assertEquals("20001:0", rows());
    }

    @Test
    public void aSystemMessageShowsItsChannelAtTheTopAndATapOpensIt() throws Exception {
        // The system message arrives after the screen is open, so the channels row updates from
        // the IM delivery from peer 2.
        open();
        server.addSystemMessage("2", "welcome", Collections.<String, String>emptyMap());
        IMServerStandIn.deliver(TIMConversationType.C2C, "2", false, text("welcome"));
        idle(0);
        // Adapter position 0.
        ViewGroup channels = (ViewGroup) holder(-2).itemView;
        // The single channel shown carries the latest content and a count of one.
        assertEquals(1, channels.getChildCount());
        assertEquals("welcome", text(channels.getChildAt(0), R.id.conversation_content));
        assertEquals(1, ((DotView) channels.getChildAt(0).findViewById(R.id.dot_view)).getShowNum());

        ((SwipeListLayout) channels.getChildAt(0)).getItemView().performClick();
        // The tap starts SystemChatActivity; launching it from that intent checks it lists the one
        // message.
        SystemChatActivity chat = launch(SystemChatActivity.class, started(SystemChatActivity.class));
        RecyclerView messages = ((EasyRecyclerView) chat.findViewById(R.id.im_sys_chat_list)).getRecyclerView();
        await(() -> messages.getAdapter().getItemCount() == 1);
    }
}
