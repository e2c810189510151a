/*
 * Serializable holder for one page of a chat between two users. It carries the sender and receiver
 * info, the current page number, whether another page follows, and the page's messages, each read
 * and written through plain getters and setters.
 */
package com.zennoza.secondhand.pro.im.model.VO;

import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.model.base.Message;

import java.io.Serializable;
import java.util.List;

public class MessageListVO implements Serializable {

    private UserInfoModel.UserInfoData fromUser;
    private UserInfoModel.UserInfoData toUser;
    private int curPage;
    private boolean hasNext;
    private List<Message> messages;

    public UserInfoModel.UserInfoData getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfoModel.UserInfoData data) {
        this.fromUser = data;
    }

    public UserInfoModel.UserInfoData getToUser() {
        return toUser;
    }

    public void setToUser(UserInfoModel.UserInfoData data) {
        this.toUser = data;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * The list is stored as given, so later changes to it by the caller show through this object.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
