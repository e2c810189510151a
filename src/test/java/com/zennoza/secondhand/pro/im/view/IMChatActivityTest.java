/*
 * Drives IMChatActivity through ImScreenTestBase. open starts it with IMChatParams via
 * IMChatActivity.start, launches the started intent and waits for the ChatAdapter. row lays the
 * list out at 480 by 8000 so every row here has a holder, and send types into the input and
 * presses send. Tests cover history and the peer title, sending and receiving, the typing notice,
 * read marking on leaving, and failed sends with resends after the IM session drops. They also
 * cover loading older history when scrolled to the top, and project and broker card rows.
 */
package com.zennoza.secondhand.pro.im.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.IMServerStandIn;
import com.tencent.TIMConversationType;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUser;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.ChatAdapter;
import com.zennoza.secondhand.pro.im.adapter.holder.BrokerCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.ProjectCardHolder;
import com.zennoza.secondhand.pro.im.adapter.holder.TextHolder;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.base.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest extends ImScreenTestBase {

    /**
     * This callback ignores both results; the tests judge logout and login by their effect on the
     * screen.
     */
    private final TIMCallBack callBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
    private IMChatActivity activity;
    private RecyclerView list;
    private ChatAdapter adapter;

    private void open(IMChatParams params) throws Exception {
        IMChatActivity.start(RuntimeEnvironment.getApplication(), params);
        activity = launch(IMChatActivity.class, started(IMChatActivity.class));
        list = (RecyclerView) activity.findViewById(R.id.im_chat_list);
        await(() -> list.getAdapter() != null);
        adapter = (ChatAdapter) list.getAdapter();
    }

    /**
     * The tall layout keeps every row of these tests laid out, so findViewHolderForAdapterPosition
     * finds each one.
     */
    private RecyclerView.ViewHolder row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void chatShowsHistoryPeerAndCardSendsReceivesAndMarksReadOnLeaving() throws Exception {
        server.addUser("20001", "Ann").put("accreditRoleTypeList", Arrays.asList("201"));
        server.addMessage("20001", "10000", "hi");
        server.addMessage("10000", "20001", "yo");
        open(new IMChatParams.Builder().peer("20001").build());
        // History is oldest first: the peer's hi shows on the left at 0, and the user's yo on the
        // right at 1.
        await(() -> adapter.getDataSize() == 2);
        assertEquals("hi", text(row(0).itemView, R.id.leftMessage));
        assertEquals("yo", text(row(1).itemView, R.id.rightMessage));
        View title = activity.findViewById(R.id.im_chat_title);
        assertEquals("Ann", titleText(title));
        // A broker peer without a mobile: the private-phone tip and the more button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_chat_private_phone).getVisibility());
        await(() -> title.findViewById(com.sohu.focus.live.uiframework.R.id.standard_btn_more).getVisibility() == View.VISIBLE);

        send("hello");
        // The input clears as soon as send is pressed, before the send completes on the looper.
        assertEquals("", ((EditText) activity.findViewById(R.id.input)).getText().toString());
        idle(0);
        assertEquals(3, adapter.getDataSize());
        Message sent = adapter.getItem(2);
        assertEquals(TIMMessageStatus.SendSucc, sent.getTIMMessage().status());
        assertEquals("hello", text(row(2).itemView, R.id.rightMessage));
        assertEquals(View.GONE, row(2).itemView.findViewById(R.id.sending).getVisibility());
        assertEquals(View.GONE, row(2).itemView.findViewById(R.id.sendError).getVisibility());
        // remove() returning true shows the IM kept the sent message in its conversation.
        assertTrue("stored by the IM", sent.getTIMMessage().remove());

        IMServerStandIn.deliver(TIMConversationType.C2C, "20001", false, text("news"));
        idle(0);
        assertEquals("news", text(row(3).itemView, R.id.leftMessage));
        // The peer's typing notice shows in the title for 3 s.
        TIMCustomElem typing = new TIMCustomElem();
        typing.setData("{\"typing\":\"TYPING\"}".getBytes());
        IMServerStandIn.deliver(TIMConversationType.C2C, "20001", true, typing);
        // The typing element changes only the title and adds no row, so the data size stays at 4.
        idle(0);
        assertEquals("对方正在输入", titleText(title));
        assertEquals(4, adapter.getDataSize());
        // idle(3) runs out the three-second timer, which brings back the peer's name.
        idle(3);
        assertEquals("Ann", titleText(title));

        // news is still unread on the server while the chat is open; leaving the screen marks it
        // read there.
        assertTrue(get("api/v1/chatlist").contains("\"unread\":\"1\""));
        leave();
        await(() -> get("api/v1/chatlist").contains("\"unread\":\"0\""));
    }

    @Test
    public void failedSendShowsTheErrorMarkAndATapResends() throws Exception {
        open(new IMChatParams.Builder().peer("20002").build());
        // The IM session drops: the send fails.
        TIMManager.getInstance().logout(callBack);
        idle(0);
        send("lost");
        send("lost too");
        idle(0);
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.sendError).getVisibility());
        TIMUser user = new TIMUser();
        user.setIdentifier("10000");
        // Logging in again before the taps lets the resends succeed.
        TIMManager.getInstance().login(0, user, "sig", callBack);
        idle(0);
        row(0).itemView.findViewById(R.id.sendError).performClick();
        // Tapped before that resend is answered, the second row has moved up without a new bind.
        row(0).itemView.findViewById(R.id.sendError).performClick();
        // Both messages end sent with no error mark, the count stays at two, and "lost" keeps the
        // top row.
        idle(0);
        assertEquals(2, adapter.getDataSize());
        for (int i = 0; i < 2; i++) {
            assertEquals(TIMMessageStatus.SendSucc, adapter.getItem(i).getTIMMessage().status());
            assertEquals(View.GONE, row(i).itemView.findViewById(R.id.sendError).getVisibility());
        }
        assertEquals("lost", text(row(0).itemView, R.id.rightMessage));
    }

    @Test
    public void olderPagesLoadAtTheTop() throws Exception {
        // 25 messages, more than the first page of 20, so the first load holds m5 to m24.
        for (int i = 0; i < 25; i++) {
            server.addMessage("20003", "10000", "m" + i);
        }
        open(new IMChatParams.Builder().peer("20003").build());
        await(() -> adapter.getDataSize() == 20);
        assertEquals("m5", adapter.getItem(0).getContent(activity));
        // row lays the list out first so the scroll has holders. The idle state change is then
        // called by reflection, as a finished scroll would, which asks for the older page.
        row(0);
        list.scrollToPosition(0);
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        await(() -> adapter.getDataSize() == 25);
        // The five older messages go in front, keeping oldest-first order across all 25.
        assertEquals("m0", adapter.getItem(0).getContent(activity));
        assertEquals("m24", adapter.getItem(24).getContent(activity));
    }

    @Test
    public void projectAndBrokerCardRowsRender() throws Exception {
        server.addUser("20004", "Bea").put("job", "agent");
        // The params carry extraAction 14 and a project model named Garden, and the peer's record
        // gets the job "agent" that the broker card row should show.
        IMChatParams params = new IMChatParams.Builder().peer("20004").extraAction(14).build();
        params.imProjectModel = new IMChatParams.ProjectModel();
        params.imProjectModel.pName = "Garden";
        open(params);
        // The project card goes out when the history shows; with the broker card it lets the card row in.
        await(() -> adapter.getDataSize() == 2);
        // The project card is the user's own, shown on the right, and the broker card row after it
        // uses its own holder rather than a text row.
        assertTrue(row(0) instanceof ProjectCardHolder);
        assertEquals(View.VISIBLE, row(0).itemView.findViewById(R.id.im_project_right).getVisibility());
        assertTrue(row(1) instanceof BrokerCardHolder);
        assertEquals("Bea", text(row(1).itemView, R.id.im_broker_card_name));
        assertEquals("agent", text(row(1).itemView, R.id.im_broker_card_job));
        assertFalse(row(1) instanceof TextHolder);
    }
}
