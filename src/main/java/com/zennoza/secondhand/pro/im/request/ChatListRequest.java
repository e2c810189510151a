package com.zennoza.secondhand.pro.im.request;

import com.zennoza.secondhand.pro.chat.ChatApi;
import com.sohu.focus.live.im.IMAccountInfo;

import rx.Observable;

public class ChatListRequest extends BaseRequest {

    private int type;
    private int page;
    private String keyword;

    /**
     * Needs auth. The path starts with the chat list route and then the account identify, appended
     * as-is.
     */
    public ChatListRequest() {
        setRequireAuth(true);
        path.append("api/v1/chatlist");
        path.append(IMAccountInfo.INSTANCE.getIdentify());
    }

    /**
     * Each setter call appends to the path again, so call order and repeated calls change the
     * path. The query itself sends only the fields.
     */
    public void setType(int type) {
        this.type = type;
        this.path.append(type);
    }

    public void setPage(int page) {
        this.page = page;
        this.path.append(page);
    }


    @Override
    public Observable request(ChatApi chatApi) {
        return chatApi.getChatList(type, page, keyword);
    }
}
