package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class SystemMessagesRequest extends BaseRequest {

    private String channel;
    private int startTime;
    private int endTime;
    private String token;

    /**
     * Needs auth. The path starts with the system messages route and then the account identify.
     */
    public SystemMessagesRequest() {
        setRequireAuth(true);
        path.append("api/v1/messages/system");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    /**
     * Each setter appends to the path in call order, so the sequence of setter calls shapes the
     * final path.
     */
    public void setChannel(String channel) {
        this.channel = channel;
        path.append(channel);
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
        path.append(startTime);
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        path.append(endTime);
    }

    public void setToken(String token) {
        this.token = token;
        path.append(token);
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getSystemMessages(channel, startTime, endTime, token);
    }
}
