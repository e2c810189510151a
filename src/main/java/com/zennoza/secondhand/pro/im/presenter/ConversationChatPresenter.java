/*
 * Loads a system message channel into the chat screen in place of an ordinary conversation's
 * history. History and older pages are both fetched by channel, derived from the chatType given at
 * construction, and each page is reversed in place before it reaches the view. Empty history,
 * errors and failures end with showMessages(null). An empty older page instead triggers a refresh
 * of the view.
 */
package com.zennoza.secondhand.pro.im.presenter;

import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.contract.ChatView;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.DTO.MessageListDTO;
import com.zennoza.secondhand.pro.im.model.VO.MessageListVO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.request.ChatTypes;
import com.zennoza.secondhand.pro.im.request.SystemMessagesRequest;
import com.sohu.focus.live.kernal.http.HttpEngine;
import com.sohu.focus.live.kernal.http.callback.ModelCallback;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.util.Collections;

public class ConversationChatPresenter extends ChatPresenter {

    private int chatType;

    /**
     * chatType is kept and turned into the channel string on each request.
     */
    public ConversationChatPresenter(ChatView chatView, String conversationId, ConversationType type, int chatType) {
        super(chatView, conversationId, type);
        this.chatType = chatType;
    }

    @Override
    public void loadHistory() {
        if(view != null) {
            // Not cached, unlike the parent's history load, so the screen is filled only when the
            // network replies.
            SystemMessagesRequest request = new SystemMessagesRequest();
            request.setPageNo(0);
            request.setPageSize(20);
            request.setChannel(ChatTypes.toTypeString(chatType));
            request.setTag(logTag);
            HttpEngine.current().requestMapped(request, new ModelCallback<MessageListDTO, MessageListVO>() {

                @Override
                public void onResult(MessageListVO vo) {
                    if(view != null && view.getView() != null && vo != null) {
                        if(StringUtils.isNotEmptyList(vo.getMessages())) {
                            // The page is reversed in place, so the list held in vo itself
                            // changes. For example, a reply of C, B, A reaches the view as A, B,
                            // C.
                            Collections.reverse(vo.getMessages());
                            view.getView().showMessages(vo.getMessages());
                        } else {
                            view.getView().showMessages(null);
                        }
                        // Here user info is shown after the messages, and it is shown even when
                        // the list is empty.
                        view.getView().showUserInfo(vo.getFromUser() != null ? vo.getFromUser() : new UserInfoModel.UserInfoData());
                        view.getView().showPeerUserInfo(vo.getToUser() != null ? vo.getToUser() : new UserInfoModel.UserInfoData());
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if(view != null && view.getView() != null) {
                        // An error passes null to showMessages, the same call used for an empty
                        // history.
                        view.getView().showMessages(null);
                    }
                }

                @Override
                public void onFailure(MessageListDTO model, String msg) {
                    if(model != null) {
                        Toaster.show(model.getMsg());
                    }
                    if(view != null && view.getView() != null) {
                        view.getView().showMessages(null);
                    }
                }
            });
        }
    }

    @Override
    public void loadOlderMessages(Message message) {
        // Unlike the parent, an empty message id is not rejected; the id is sent as the request
        // token.
        if(view != null && message != null) {
            SystemMessagesRequest request = new SystemMessagesRequest();
            request.setPageNo(0);
            request.setPageSize(20);
            request.setChannel(ChatTypes.toTypeString(chatType));
            request.setToken(message.getId());
            request.setTag(logTag);
            HttpEngine.current().requestMapped(request, new ModelCallback<MessageListDTO, MessageListVO>() {

                @Override
                public void onResult(MessageListVO vo) {
                    if(view != null && view.getView() != null) {
                        if(vo != null && StringUtils.isNotEmptyList(vo.getMessages())) {
                            // Older pages are reversed like history before being appended.
                            java.util.Collections.reverse(vo.getMessages());
                            view.getView().appendMessages(vo.getMessages());
                        }

                        // When the page is missing or empty, the view's refresh is called instead
                        // of appending anything.
                        if(vo != null && StringUtils.isNotEmptyList(vo.getMessages())) {
                        } else {
                            view.getView().refresh();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if(view != null && view.getView() != null) {
                        // Paging errors and failures pass null to showMessages, the same call used
                        // for an empty history.
                        view.getView().showMessages(null);
                    }
                }

                @Override
                public void onFailure(MessageListDTO dto, String msg) {
                    if(dto != null) {
                        Toaster.show(dto.getMsg());
                    }
                    if(view != null && view.getView() != null) {
                        view.getView().showMessages(null);
                    }
                }
            });
        }
    }

}
