/*
 * Turns an IM SDK message or an HTTP message record into the matching Message subclass.
 * MessageDataParser resolves a numeric kind, and in both paths codes 1 to 4 pick text, image,
 * broker card and project card; only the SDK path maps 5 to a typing message. Any other code, or a
 * null input, yields an UnknownMessage. Callers get null only from createFromTIM, for an SDK
 * message with no elements.
 */
package com.zennoza.secondhand.pro.im.model.factory;

import com.zennoza.secondhand.pro.im.message.BrokerCardMessage;
import com.zennoza.secondhand.pro.im.message.ImageMessage;
import com.zennoza.secondhand.pro.im.message.ProjectCardMessage;
import com.zennoza.secondhand.pro.im.message.TextMessage;
import com.zennoza.secondhand.pro.im.message.TypingMessage;
import com.zennoza.secondhand.pro.im.message.UnknownMessage;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.MessageDataParser;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.tencent.TIMMessage;

public class MessageFactory {

    // Returns null for an IM message without elements
    public static Message createFromTIM(TIMMessage timMessage) {
        Message message;
        if (timMessage != null) {
            if (timMessage.getElementCount() == 0) {
                message = null;
            } else {
                switch (MessageDataParser.resolveMessageType(timMessage)) {
                    case 1:
                        message = new TextMessage(timMessage);
                        break;
                    case 2:
                        message = new ImageMessage(timMessage);
                        break;
                    case 3:
                        message = new BrokerCardMessage(timMessage);
                        break;
                    case 4:
                        message = new ProjectCardMessage(timMessage);
                        break;
                    case 5:
                        // Code 5 is handled only here; a DTO resolving to 5 falls through to
                        // UnknownMessage.
                        message = new TypingMessage(timMessage);
                        break;
                    default:
                        message = new UnknownMessage();
                        break;
                }
            }
        } else
            message = new UnknownMessage();

        return message;
    }

    public static Message createFromDTO(MessageDTO messageDTO) {
        Message message;
        if (messageDTO != null) {
            switch (MessageDataParser.resolveDtoMessageType(messageDTO)) {
                case 1:
                    message = new TextMessage(messageDTO);
                    break;
                case 2:
                    message = new ImageMessage(messageDTO);
                    break;
                case 3:
                    message = new BrokerCardMessage(messageDTO);
                    break;
                case 4:
                    message = new ProjectCardMessage(messageDTO);
                    break;
                default:
                    // Unknown DTO kinds keep the DTO, unlike a null DTO, which gets the
                    // argument-free UnknownMessage.
                    message = new UnknownMessage(messageDTO);
                    break;
            }
        } else
            message = new UnknownMessage();

        return message;
    }
}
