/*
 * Requests one page of the chat list. Its path is built by appending: first the fixed segment,
 * then the account identify, then each setter's value in call order. Calling a setter twice
 * appends its value twice.
 */
package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class ChatListRequest extends BaseRequest {

    private int pageNo;
    private int pageSize;
    private String keyword;

    public ChatListRequest() {
        setRequireAuth(true);
        path.append("api/v1/chatlist");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        this.path.append(pageNo);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        this.path.append(pageSize);
    }


    @Override
    public Observable request(ChatApi chatApi) {
        // pageNo and pageSize are 0 unless their setters ran before this call.
        return chatApi.getChatList(pageNo, pageSize, keyword);
    }
}
