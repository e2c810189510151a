/*
 * Fetches one page of system messages for a channel with a token. The path grows in setter call
 * order after the fixed segment and identify, like the other paged requests. request passes the
 * stored fields, so unset ints go as 0 and unset strings go as null.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class SystemMessagesRequest extends BaseRequest {

    private String channel;
    private int pageNo;
    private int pageSize;
    private String token;

    public SystemMessagesRequest() {
        setRequireAuth(true);
        path.append("api/v1/messages/system");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    public void setChannel(String channel) {
        this.channel = channel;
        path.append(channel);
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        path.append(pageNo);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        path.append(pageSize);
    }

    public void setToken(String token) {
        this.token = token;
        path.append(token);
    }

    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getSystemMessages(channel, pageNo, pageSize, token);
    }
}
