package com.zennoza.secondhand.pro.im.adapter.holder;

/**
 * Lets list rows ask their owner to refresh, remove one position, or clear.
 */
public interface ChatListCallback {

    void notifyDataChanged();

    void removeAt(int pos);

    void clear();

}
