package com.sohu.focus.live.im.presenter;

import android.os.Looper;

import com.sohu.focus.live.im.LoginCallback;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.sohu.focus.live.im.view.ChatView;
import com.sohu.focus.live.im.view.RefreshView;
import com.sohu.focus.live.kernal.KernelApplication;
import com.tencent.IMServerStandIn;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {

    /**
     * Records everything a presenter pushes: messages in arrival order, null entries included, and
     * errors as "code msgId" strings. Drafts are only counted, and the send and refresh callbacks
     * do nothing.
     */
    static class View implements ChatView, RefreshView {
        final List<TIMMessage> messages = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        int drafts;

        @Override
        public void onMessageError(int code, String desc, TIMMessage message) {
            errors.add(code + " " + message.getMsgId());
        }

        @Override
        public void onMessage(TIMMessage message) {
            messages.add(message);
        }

        @Override
        public void onDraft(TIMMessageDraft draft) {
            drafts++;
        }

        @Override
        public void sendText() {
        }

        @Override
        public void sendTyping() {
        }

        @Override
        public void onRefresh() {
        }
    }

    private final View view = new View();
    private final View otherView = new View();
    private ChatPresenter<View> presenter;
    private ChatPresenter<View> otherPresenter;

    /**
     * Presenters are created and registered only after the five-second wait, so every test starts
     * outside the post-login mute with both views listening.
     */
    @Before
    public void setUp() {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        IMLoginManager.getInstance().login("me", "sig", "8727", null);
        // Waits out the mute that follows a login.
        idleFor(5);
        presenter = new ChatPresenter<>(view, "p1", TIMConversationType.C2C);
        otherPresenter = new ChatPresenter<>(otherView, "p2", TIMConversationType.C2C);
        presenter.register();
        otherPresenter.register();
    }

    @After
    public void tearDown() {
        presenter.unregister();
        otherPresenter.unregister();
        IMLoginManager.getInstance().logout("me", null);
        // Runs the queued logout work so that the next test's login starts without a session.
        idleFor(0);
    }

    /**
     * First runs every task already due on the main looper, then moves its clock forward by the
     * given seconds and runs delayed tasks as they fall due; idleFor(0) only drains pending work.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static TIMTextElem text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return elem;
    }

    @Test
    public void sentMessageIsShownAtOnceThenStoredAndReportedSent() {
        TIMMessage msg = new TIMMessage();
        msg.addElement(text("hello"));
        presenter.sendMessage(msg);
        // The view gets the message synchronously inside sendMessage, still marked Sending, before
        // any looper work runs.
        assertEquals(1, view.messages.size());
        assertSame(msg, view.messages.get(0));
        assertEquals(TIMMessageStatus.Sending, msg.status());
        assertTrue(msg.isSelf());
        assertEquals("p1", msg.getConversation().getPeer());
        // The other chat ignores a message of another peer.
        assertTrue(otherView.messages.isEmpty());
        assertEquals(0, view.drafts);

        // Running the looper completes the send: the status becomes SendSucc and the sender
        // becomes the logged-in user "me".
        idleFor(0);
        assertEquals(TIMMessageStatus.SendSucc, msg.status());
        assertEquals("me", msg.getSender());
        // After the send every chat view is told to redraw (null message).
        assertNull(view.messages.get(1));
        assertNull(otherView.messages.get(0));
        assertTrue(view.errors.isEmpty());
        assertTrue("stored in the conversation", msg.remove());
    }

    @Test
    public void sendWhileLoggedOutReportsTheErrorToTheView() {
        IMLoginManager.getInstance().logout("me", null);
        idleFor(0);
        TIMMessage msg = new TIMMessage();
        msg.addElement(text("hello"));
        presenter.sendMessage(msg);
        idleFor(0);
        // errors holds one entry built by View.onMessageError, so the expected text is "[6014
        // <msgId>]"; 6014 is the same code the logout test expects when no session exists.
        assertEquals("[6014 " + msg.getMsgId() + "]", view.errors.toString());
        assertEquals(TIMMessageStatus.SendFail, msg.status());
    }

    @Test
    public void onlineMessageIsNeitherBroadcastNorStored() {
        TIMMessage msg = new TIMMessage();
        msg.addElement(text("typing"));
        presenter.sendOnlineMessage(msg);
        idleFor(0);
        // Unlike sendMessage, nothing is echoed to the view, not even the null redraw, and remove
        // returning false shows the message was never stored.
        assertTrue(view.messages.isEmpty());
        assertTrue(view.errors.isEmpty());
        assertFalse(msg.remove());
    }

    @Test
    public void peerMessageReachesItsChatAndTheConversationList() {
        View listView = new View();
        // The observer's view receives incoming messages of any peer and conversation type, and
        // the list counts below rely on that.
        ConversationObserver<View> observer = new ConversationObserver<>(listView);
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "p1", false, text("hi"));
        idleFor(0);
        assertEquals(1, view.messages.size());
        assertSame(msg, view.messages.get(0));
        assertFalse(msg.isSelf());
        assertEquals("p1", msg.getSender());
        assertTrue(otherView.messages.isEmpty());
        assertEquals(1, listView.messages.size());

        // A group message with the same peer is not this chat's.
        IMServerStandIn.deliver(TIMConversationType.Group, "p1", false, text("hi"));
        idleFor(0);
        assertEquals(1, view.messages.size());
        // The group message still reaches the conversation list, so the list count rises to 2
        // while the chat count stays at 1.
        assertEquals(2, listView.messages.size());

        // After both unregister calls, a further delivery changes neither count, which shows that
        // unregister detaches each listener.
        observer.unregister();
        presenter.unregister();
        IMServerStandIn.deliver(TIMConversationType.C2C, "p1", false, text("again"));
        idleFor(0);
        assertEquals(1, view.messages.size());
        assertEquals(2, listView.messages.size());
    }

    @Test
    public void messagesArrivingRightAfterLoginAreDropped() {
        // A fresh login restarts the mute. The message delivered one second into it is dropped,
        // not held back: five seconds later only the later message arrives, and the count is 1,
        // not 2.
        IMLoginManager.getInstance().login("me", "sig", "8727", null);
        idleFor(0);
        IMServerStandIn.deliver(TIMConversationType.C2C, "p1", false, text("early"));
        idleFor(1);
        assertTrue(view.messages.isEmpty());
        idleFor(5);
        IMServerStandIn.deliver(TIMConversationType.C2C, "p1", false, text("late"));
        idleFor(0);
        assertEquals(1, view.messages.size());
    }

    @Test
    public void deletingAConversationDropsItsMessages() {
        ConversationObserver<View> observer = new ConversationObserver<>(new View());
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "p3", false, text("hi"));
        idleFor(0);
        // deleteConversation returns true when it removed the p3 conversation and false on the
        // repeated call, when nothing is left to delete.
        assertTrue(observer.deleteConversation(TIMConversationType.C2C, "p3"));
        assertFalse("no longer stored", msg.remove());
        assertFalse(observer.deleteConversation(TIMConversationType.C2C, "p3"));
        observer.unregister();
    }
}
