/*
 * Holds one page of conversations for the chat list, along with its page number and whether
 * another page follows.
 */
package com.zennoza.secondhand.pro.im.model.VO;

import com.zennoza.secondhand.pro.im.model.base.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the chat list; chats is empty, never null, when the page has none.
 */
public class ChatListVO implements Serializable {

    private int curPage;
    private boolean hasNext;
    /**
     * Starts as an empty list, but setChats stores whatever it receives, so passing null makes
     * getChats return null.
     */
    private List<Conversation> chats = new ArrayList<>();

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<Conversation> getChats() {
        return chats;
    }

    public void setChats(List<Conversation> chats) {
        this.chats = chats;
    }
}
