/*
 * Decides which message class a raw message becomes and pulls out its text or JSON payload. IM
 * messages are classified by the map in their first custom element, falling back to text when any
 * text element exists. HTTP DTOs are classified by their declared type, and custom DTOs by their
 * data map. getText and getCustomData are the IM-side readers the message classes use.
 */
package com.zennoza.secondhand.pro.im.model;

import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Message type codes: 1 text, 2 image, 3 broker card, 4 project card, 5 typing, 0 unknown. Cards
 * and typing travel as a JSON map, in an IM custom element or in the DTO's data.
 */
public class MessageDataParser {

    public static int resolveMessageType(TIMMessage message) {
        Map<String, String> data = getCustomData(message);
        // A custom element wins over text: a message with a text element and a project card map
        // resolves to 4. A custom map without a known key gives 0 even when text is present.
        if (data != null) {
            return resolveData(data);
        }
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                return 1;
            }
        }
        return 0;
    }

    public static int resolveDtoMessageType(MessageDTO dto) {
        switch (dto.getType()) {
            case MessageDTO.HTTP_MSG_TYPE_TEXT:
                return 1;
            case MessageDTO.HTTP_MSG_TYPE_IMAGE:
                return 2;
            case MessageDTO.HTTP_MSG_TYPE_CUSTOM:
                return dto.getData() != null ? resolveData(dto.getData()) : 0;
            default:
                return 0;
        }
    }

    /**
     * Keys are checked in a fixed order, so a map holding both "brokerCard" and "projectCard"
     * counts as 3.
     */
    private static int resolveData(Map<String, String> data) {
        if (data.containsKey("brokerCard")) {
            return 3;
        } else if (data.containsKey("projectCard")) {
            return 4;
        } else if (data.containsKey("typing")) {
            return 5;
        }
        return 0;
    }

    /**
     * The text of all text elements, "" when there is none.
     */
    public static String getText(TIMMessage message) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; message != null && i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    /**
     * The JSON map of the first custom element, or null when there is none or it does not parse.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getCustomData(TIMMessage message) {
        for (int i = 0; message != null && i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMCustomElem) {
                // Only the first custom element is read; any later ones are ignored.
                return StringUtils.parseJson(new String(((TIMCustomElem) message.getElement(i)).getData(), Charset.forName("UTF-8")), Map.class);
            }
        }
        return null;
    }
}
