/*
 * Fetches one page of messages in a conversation, starting from a message id. The constructor
 * appends the fixed segment and the account identify. Each setter then appends its value, so the
 * path order follows the order of setter calls; for example, setConversationId then setPageNo
 * appends the id and then the page number.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class MessagesRequest extends BaseRequest {

    private String conversationId;
    private int pageNo;
    private int pageSize;
    private String messageId;

    public MessagesRequest() {
        setRequireAuth(true);
        path.append("api/v1/messages");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
        path.append(conversationId);
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        path.append(pageNo);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        path.append(pageSize);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
        path.append(messageId);
    }

    @Override
    public Observable request(ChatApi chatApi) {
        // The call uses the stored fields, not the built path; int fields left unset go as 0.
        return chatApi.getMessages(conversationId, pageNo, pageSize, messageId);
    }
}
