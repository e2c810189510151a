package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class MessagesRequest extends BaseRequest {

    private String conversationId;
    private int startTime;
    private int endTime;
    private String peerId;

    /**
     * Needs auth. The path starts with the messages route and then the account identify.
     */
    public MessagesRequest() {
        setRequireAuth(true);
        path.append("api/v1/messages");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    /**
     * Every setter appends its value to the path in call order. Calling a setter twice appends
     * twice, while the request uses only the last field value.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
        path.append(conversationId);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        path.append(startTime);
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        path.append(endTime);
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
        path.append(peerId);
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getMessages(conversationId, startTime, endTime, peerId);
    }
}
