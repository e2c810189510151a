/*
 * Checks how MessageFactory turns incoming chat data into Message subclasses from two sources. One
 * source is TIM messages that tim() builds from an optional text element and an optional custom
 * element. The other is server MessageDTOs that dto() builds with a type code, the fixed content
 * "content" and an optional one-entry data map. Each test feeds one source through createFromTIM
 * or createFromDTO and checks the subclass picked, its type number and the payload it parsed, with
 * fallbacks landing on UnknownMessage or null. The last two tests cover MessageDTO.transform
 * equality in a HashSet and TextMessage.getString joining text elements.
 */
package com.zennoza.secondhand.pro.im.model.factory;

import com.zennoza.secondhand.pro.im.message.BrokerCardMessage;
import com.zennoza.secondhand.pro.im.message.ImageMessage;
import com.zennoza.secondhand.pro.im.message.ProjectCardMessage;
import com.zennoza.secondhand.pro.im.message.TextMessage;
import com.zennoza.secondhand.pro.im.message.TypingMessage;
import com.zennoza.secondhand.pro.im.message.UnknownMessage;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MessageFactoryTest {

    /**
     * The text element is added before the custom one, so a message with both has the text first.
     * A null argument leaves that element out, and two nulls give a message with no elements,
     * which createFromTIM answers with null.
     */
    private static TIMMessage tim(String text, String custom) {
        TIMMessage msg = new TIMMessage();
        if (text != null) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            msg.addElement(elem);
        }
        if (custom != null) {
            TIMCustomElem elem = new TIMCustomElem();
            // getBytes uses the platform default charset; the JSON in these tests is plain ASCII,
            // so the bytes do not depend on it.
            elem.setData(custom.getBytes());
            msg.addElement(elem);
        }
        return msg;
    }

    /**
     * Content is always "content" so a test can see the DTO's text came through. The data map
     * stays unset when key is null, which is the case that makes a custom DTO unknown.
     */
    private static MessageDTO dto(int type, String key, String value) {
        MessageDTO dto = new MessageDTO();
        dto.setType(type);
        dto.setContent("content");
        if (key != null) {
            dto.setData(Collections.singletonMap(key, value));
        }
        return dto;
    }

    @Test
    public void imMessagesMapToTheirMessageClass() {
        // A text-only TIM message becomes a TextMessage of type 1 whose content is the element
        // text, read with a null context, and it reports that it did not come over HTTP.
        Message text = MessageFactory.createFromTIM(tim("hello", null));
        assertTrue(text instanceof TextMessage);
        assertEquals(1, text.getType());
        assertEquals("hello", text.getContent(null));
        assertFalse(text.isHttpData());

        // The project card the chat screen sends: a text plus the card's JSON.
        Message project = MessageFactory.createFromTIM(tim("browsing", "{\"projectCard\":\"{\\\"pName\\\":\\\"Garden\\\"}\",\"msgType\":\"1\"}"));
        // The projectCard value is itself a JSON string inside the outer JSON, hence the double
        // escaping. The factory has to parse it a second time to reach pName, while the text
        // element supplies the summary.
        assertTrue(project instanceof ProjectCardMessage);
        assertEquals(4, project.getType());
        assertEquals("Garden", ((ProjectCardMessage) project).getProject().getpName());
        assertEquals("browsing", project.getSummary());

        // With no text element, the custom JSON alone decides the class: the brokerCard key gives
        // type 3, again carrying the card as a nested JSON string.
        Message broker = MessageFactory.createFromTIM(tim(null, "{\"brokerCard\":\"{\\\"name\\\":\\\"Li\\\"}\"}"));
        assertTrue(broker instanceof BrokerCardMessage);
        assertEquals(3, broker.getType());
        assertEquals("Li", ((BrokerCardMessage) broker).getBrokerCard().name);

        // Round trip: a TypingMessage's own TIM form reads back as a TypingMessage with the same
        // TYPING value, so writer and factory agree on the encoding.
        Message typing = MessageFactory.createFromTIM(new TypingMessage(TypingMessage.Type.TYPING).getTIMMessage());
        assertTrue(typing instanceof TypingMessage);
        assertEquals(TypingMessage.Type.TYPING, ((TypingMessage) typing).getCustomType());
    }

    @Test
    public void unknownOrEmptyImMessages() {
        // A null message yields an UnknownMessage but an element-less message yields null, so
        // callers must handle both results.
        assertTrue(MessageFactory.createFromTIM(null) instanceof UnknownMessage);
        assertNull(MessageFactory.createFromTIM(new TIMMessage()));
        // A custom element with none of the known keys makes the whole message unknown even though
        // a text element is present; unparsable data does the same.
        assertTrue(MessageFactory.createFromTIM(tim("text", "{\"other\":\"1\"}")) instanceof UnknownMessage);
        assertTrue(MessageFactory.createFromTIM(tim(null, "not json")) instanceof UnknownMessage);
        // A typing value that is no TypingMessage.Type constant still gives a TypingMessage, only
        // with a null custom type, so the cast does not fail.
        assertNull(((TypingMessage) MessageFactory.createFromTIM(tim(null, "{\"typing\":\"SLEEPING\"}"))).getCustomType());
    }

    @Test
    public void serverMessagesMapByTypeAndData() {
        // Without a data map the text type code gives a TextMessage whose content is the DTO's
        // content and which reports that it came over HTTP.
        Message text = MessageFactory.createFromDTO(dto(MessageDTO.HTTP_MSG_TYPE_TEXT, null, null));
        assertTrue(text instanceof TextMessage);
        assertEquals("content", text.getContent(null));
        assertTrue(text.isHttpData());

        Message image = MessageFactory.createFromDTO(dto(MessageDTO.HTTP_MSG_TYPE_IMAGE, null, null));
        assertTrue(image instanceof ImageMessage);
        assertEquals(2, image.getType());

        // For the custom type the single data key picks the card class, and its value is the card
        // JSON as a plain string, not nested as over IM.
        Message broker = MessageFactory.createFromDTO(dto(MessageDTO.HTTP_MSG_TYPE_CUSTOM, "brokerCard", "{\"name\":\"Li\",\"isSecondBroker\":true}"));
        assertTrue(broker instanceof BrokerCardMessage);
        assertTrue(((BrokerCardMessage) broker).getBrokerCard().isSecondBroker);

        Message project = MessageFactory.createFromDTO(dto(MessageDTO.HTTP_MSG_TYPE_CUSTOM, "projectCard", "{\"pName\":\"Garden\"}"));
        assertTrue(project instanceof ProjectCardMessage);
        assertEquals("Garden", ((ProjectCardMessage) project).getProject().getpName());
    }

    @Test
    public void unknownServerMessagesKeepTheirDto() {
        // A custom DTO with no data gives an UnknownMessage that keeps the very DTO it came from,
        // checked by identity with assertSame.
        MessageDTO noData = dto(MessageDTO.HTTP_MSG_TYPE_CUSTOM, null, null);
        Message unknown = MessageFactory.createFromDTO(noData);
        assertTrue(unknown instanceof UnknownMessage);
        assertSame(noData, unknown.getHttpMsg());
        // Typing travels only over IM; from the server it is unknown.
        assertTrue(MessageFactory.createFromDTO(dto(MessageDTO.HTTP_MSG_TYPE_CUSTOM, "typing", "TYPING")) instanceof UnknownMessage);
        // Type 99 matches none of the HTTP_MSG_TYPE codes; a null DTO also gives an
        // UnknownMessage, one with no DTO behind it.
        assertTrue(MessageFactory.createFromDTO(dto(99, null, null)) instanceof UnknownMessage);
        Message none = MessageFactory.createFromDTO(null);
        assertTrue(none instanceof UnknownMessage);
        assertNull(none.getHttpMsg());
    }

    @Test
    public void serverMessagesWithTheSameIdAreOneInASet() {
        // The two DTOs share id m1 but only the first has a sender. The set ending up with one
        // element shows the transformed messages compare equal despite that difference.
        MessageDTO sent = dto(MessageDTO.HTTP_MSG_TYPE_TEXT, null, null);
        sent.setId("m1");
        sent.setFromUid("10000");
        MessageDTO again = dto(MessageDTO.HTTP_MSG_TYPE_TEXT, null, null);
        again.setId("m1");
        assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(sent.transform(), again.transform())).size());
    }

    @Test
    public void draftTextJoinsItsTextElements() {
        TIMTextElem a = new TIMTextElem();
        a.setText("ab");
        TIMTextElem b = new TIMTextElem();
        b.setText("cd");
        // Elements that are not text are skipped and the texts are joined in order, so "ab" and
        // "cd" around a custom element give "abcd".
        assertEquals("abcd", TextMessage.getString(java.util.Arrays.asList(a, new TIMCustomElem(), b), null).toString());
    }
}
