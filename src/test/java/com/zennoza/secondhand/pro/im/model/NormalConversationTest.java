package com.zennoza.secondhand.pro.im.model;

import android.os.Looper;

import com.tencent.IMServerStandIn;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalConversationTest {

    @Test
    public void unreadCountGrowsPerPeerMessageAndReadingClearsIt() {
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "p9", false, new TIMTextElem());
        shadowOf(Looper.getMainLooper()).idle();
        NormalConversation conversation = new NormalConversation(msg.getConversation());
        assertEquals("p9", conversation.getPeer());
        assertEquals(ConversationType.IM_C2C, conversation.getType());
        conversation.increaseUnreadCount();
        conversation.increaseUnreadCount();
        assertEquals(2, conversation.getUnreadNum());
        conversation.readAllMessage();
        assertEquals(0, conversation.getUnreadNum());
        // Equal to the entry the list builds for the same peer, not to another peer's.
        assertEquals(conversation, new NormalConversation(msg.getConversation()));
        assertNotEquals(conversation, new NormalConversation(
                IMServerStandIn.deliver(TIMConversationType.C2C, "p10", false).getConversation()));
    }

    @Test
    public void systemChannelsKeepTheirKind() {
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "3", false, new TIMTextElem());
        assertEquals(ConversationType.LIVING_ROOM, new SystemConversation(msg.getConversation(), 3).getType());
        assertEquals(ConversationType.INTERACT, new SystemConversation(msg.getConversation(), 4).getType());
        assertEquals(ConversationType.SYSTEM, new SystemConversation(msg.getConversation(), 2).getType());
    }
}
