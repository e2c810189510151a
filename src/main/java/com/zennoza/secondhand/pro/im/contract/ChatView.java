package com.zennoza.secondhand.pro.im.contract;

import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.base.Message;

import java.util.List;

/**
 * A chat screen: the IM callbacks plus what the presenters load over HTTP.
 */
public interface ChatView extends com.sohu.focus.live.im.view.ChatView {
    void showUserInfo(UserInfoModel.UserInfoData userInfo);

    void showPeerUserInfo(UserInfoModel.UserInfoData userInfo);

    /**
     * The list may be null when nothing was loaded.
     */
    void showMessages(List<Message> messages);

    void appendMessages(List<Message> messages);

    void showBrokerCard(BrokerCardVO brokerCard);

    void refresh();
}
