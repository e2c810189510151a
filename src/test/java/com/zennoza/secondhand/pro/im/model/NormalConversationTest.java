/*
 * Tests two conversation classes. For NormalConversation it covers unread counting and peer
 * equality for conversations made from messages delivered through IMServerStandIn, ordering of
 * conversations built from ConversationDTO, and a draft-aware last message time. For
 * SystemConversation it checks the kind chosen from the number passed in. Conversations are
 * obtained from a delivered message's getConversation(), and the first test idles the main looper
 * after delivery so that handling has run.
 */
package com.zennoza.secondhand.pro.im.model;

import android.os.Looper;

import com.tencent.IMServerStandIn;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.zennoza.secondhand.pro.im.model.DTO.ConversationDTO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.model.factory.MessageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NormalConversationTest {

    @Test
    public void unreadCountGrowsPerPeerMessageAndReadingClearsIt() {
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "p9", false, new TIMTextElem());
        shadowOf(Looper.getMainLooper()).idle();
        // The wrapper is built from the conversation of the delivered message, so its peer and
        // type come from that delivery.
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
        // A delivery from another peer gives a conversation that must compare unequal.
        assertNotEquals(conversation, new NormalConversation(
                IMServerStandIn.deliver(TIMConversationType.C2C, "p10", false).getConversation()));
    }

    /**
     * Builds a conversation from a DTO whose peer id equals its last time, so the sorted peer list
     * shows the time order directly.
     */
    private static NormalConversation chat(String lastTime, boolean sticky) {
        ConversationDTO dto = new ConversationDTO();
        dto.setToUid(lastTime);
        dto.setLastTime(lastTime);
        NormalConversation conversation = new NormalConversation(dto);
        conversation.setSticky(sticky);
        return conversation;
    }

    @Test
    public void stickyChatsComeFirstAndEachGroupNewestFirst() {
        List<Conversation> list = new ArrayList<>(Arrays.asList(
                chat("3000", false), chat("2000", true), chat("1000", true), chat("4000", false)));
        // Uses the natural order of Conversation: the sticky 2000 and 1000 come first, then the
        // non-sticky 4000 and 3000, each group sorted by descending last time.
        Collections.sort(list);
        List<String> order = new ArrayList<>();
        for (Conversation conversation : list) {
            order.add(conversation.getPeer());
        }
        assertEquals("[2000, 1000, 4000, 3000]", order.toString());

        // A draft newer than the last message counts, in milliseconds like the message.
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "p11", false, new TIMTextElem());
        NormalConversation withDraft = new NormalConversation(msg.getConversation());
        withDraft.setLastMessage(MessageFactory.createFromTIM(msg));
        TIMMessageDraft draft = new TIMMessageDraft();
        // Both fields are set by reflection, with the draft placed 5 after the message timestamp.
        // The expected value multiplies by 1000, so a message at t gives (t + 5) × 1000.
        ReflectionHelpers.setField(draft, "timestamp", msg.timestamp() + 5);
        ReflectionHelpers.setField(msg.getConversation(), "draft", draft);
        assertEquals((msg.timestamp() + 5) * 1000, withDraft.getLastMessageTime());
    }

    @Test
    public void systemChannelsKeepTheirKind() {
        TIMMessage msg = IMServerStandIn.deliver(TIMConversationType.C2C, "3", false, new TIMTextElem());
        // The number passed with the conversation chooses its kind: 3 gives LIVING_ROOM, 4 gives
        // INTERACT and 2 gives SYSTEM, whatever the peer is.
        assertEquals(ConversationType.LIVING_ROOM, new SystemConversation(msg.getConversation(), 3).getType());
        assertEquals(ConversationType.INTERACT, new SystemConversation(msg.getConversation(), 4).getType());
        assertEquals(ConversationType.SYSTEM, new SystemConversation(msg.getConversation(), 2).getType());
    }
}
