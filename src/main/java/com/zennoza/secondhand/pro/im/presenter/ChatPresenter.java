/*
 * Drives a chat screen by wrapping a library chat presenter, which owns the ChatView, the
 * conversation id and the IM listener registration. refresh registers that wrapper and loads the
 * newest page of history, and loadOlderMessages pages back from a given message. loadBrokerCard
 * fetches a broker card, and sending goes straight to the wrapper. Callbacks that touch the view
 * first check that the wrapper and its view still exist, so once destroy nulls the wrapper, late
 * responses are dropped.
 */
package com.zennoza.secondhand.pro.im.presenter;

import android.util.Log;

import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.contract.ChatView;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.DTO.BrokerCardDTO;
import com.zennoza.secondhand.pro.im.model.DTO.MessageListDTO;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.VO.MessageListVO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.request.MessagesRequest;
import com.zennoza.secondhand.pro.im.request.TargetRequest;
import com.sohu.focus.live.kernal.http.HttpEngine;
import com.sohu.focus.live.kernal.http.callback.ModelCallback;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.IMCoreWrapper;

import java.util.List;

public class ChatPresenter {

    protected static final String        logTag = ChatPresenter.class.getSimpleName();
    /**
     * The wrapper also serves as the view holder: getView returns the ChatView, and destroy sets
     * the wrapper to null.
     */
    protected com.sohu.focus.live.im.presenter.ChatPresenter<ChatView> view;
    /**
     * Last message list delivered from the cache by loadHistory, kept so it can be compared with
     * the network result.
     */
    private   List<Message>   messages;


    public ChatPresenter(ChatView chatView, String conversationId, ConversationType type) {
        view = new com.sohu.focus.live.im.presenter.ChatPresenter<>(chatView, conversationId, Conversation.focusType2IMType(type));
    }

    public void refresh() {
        if(view != null) {
            // Registers the wrapper, then loads history. After destroy the wrapper is null and
            // refresh does nothing.
            view.register();

            loadHistory();
        }
    }

    public void loadHistory() {
        if(view != null) {
            MessagesRequest request = new MessagesRequest();
            // Asks for the first page of 20 through the cache, so a stored copy may be shown
            // before the network reply arrives.
            request.setPageNo(0); //int
            request.setPageSize(20);  //int
            request.setConversationId(view.getConversationId());
            request.setCacheEnabled(true);
            request.setTag(logTag);

            ChatRequests.getChatApi().requestWithCache(request, new ModelCallback<MessageListDTO, MessageListVO>() {
                @Override
                public void onLoaded(MessageListVO vo, boolean fromCache) {
                    if(view != null && view.getView() != null && vo != null) {
                        // A cached delivery is always remembered and shown. A network delivery is
                        // shown only if its list is empty or differs from the remembered one. For
                        // example, if the cache gives A, B and the network then gives A, B,
                        // nothing is redrawn; A, B, C or an empty list replaces the screen.
                        if(fromCache) {
                            messages = vo.getMessages();
                        }

                        boolean different = fromCache;
                        if(!different) {
                            different = StringUtils.isEmptyList(vo.getMessages()) || !StringUtils.isSameList(messages, vo.getMessages());
                        }

                        if(different) {
                            // Missing users are replaced by an empty UserInfoData, so the view
                            // never receives null here.
                            view.getView().showUserInfo(vo.getFromUser() != null ? vo.getFromUser() : new UserInfoModel.UserInfoData());
                            view.getView().showPeerUserInfo(vo.getToUser() != null ? vo.getToUser() : new UserInfoModel.UserInfoData());
                            view.getView().showMessages(vo.getMessages());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged; the screen keeps whatever the cache showed.
                    Log.d(logTag, "onError: ");
                }

                @Override
                public void onFailure(MessageListDTO dto, String msg) {
                    if(dto != null) {
                        // A server failure shows the server's message but leaves the list
                        // unchanged.
                        Toaster.show(dto.getMsg());
                    }
                }
            });
        }
    }

    public void loadBrokerCard(String brokerId) {
        TargetRequest request = new TargetRequest(brokerId);
        request.setTag(logTag);
        HttpEngine.current().requestMapped(request, new ModelCallback<BrokerCardDTO, BrokerCardVO>() {
            @Override
            public void onResult(BrokerCardVO vo) {
                // Every outcome produces a card. A successful reply is marked valid, and a
                // successful reply with no body becomes a blank valid card with isSecondBroker
                // false.
                if(view != null && view.getView() != null) {
                    if(vo != null) {
                        vo.isValid = true;
                        view.getView().showBrokerCard(vo);
                    } else {
                        vo = new BrokerCardVO();
                        vo.isValid = true;
                        vo.isSecondBroker = false;
                        view.getView().showBrokerCard(vo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(view != null && view.getView() != null) {
                    // Errors and failures send a blank card marked invalid, so the view can tell a
                    // failed load from an empty one.
                    BrokerCardVO vo = new BrokerCardVO();
                    vo.isValid = false;
                    view.getView().showBrokerCard(vo);
                }
            }

            @Override
            public void onFailure(BrokerCardDTO dto, String msg) {
                if(view != null && view.getView() != null) {
                    BrokerCardVO vo = new BrokerCardVO();
                    vo.isValid = false;
                    view.getView().showBrokerCard(vo);
                }
            }
        });
    }

    public void loadOlderMessages(Message message) {
        // Requires a message with a non-empty id, which is sent as the message id of the request.
        if(view != null && message != null && !StringUtils.isEmpty(message.getId())) {
            MessagesRequest request = new MessagesRequest();
            // Paging here is anchored on the message id rather than on the page number, which
            // stays 0.
            request.setPageNo(0);
            request.setPageSize(20);
            request.setConversationId(view.getConversationId());
            request.setMessageId(message.getId());
            request.setTag(logTag);
            HttpEngine.current().requestMapped(request, new ModelCallback<MessageListDTO, MessageListVO>() {

                @Override
                public void onResult(MessageListVO vo) {
                    if(view != null && view.getView() != null) {
                        // A missing or empty page is ignored and errors are dropped silently, so
                        // the list just stops growing.
                        if(vo != null && StringUtils.isNotEmptyList(vo.getMessages())) {
                            view.getView().appendMessages(vo.getMessages());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onFailure(MessageListDTO dto, String msg) {
                    if(dto != null) {
                        Toaster.show(dto.getMsg());
                    }
                }
            });
        }
    }

    public void markAllRead() {
        // Requests the first page as a preload with empty callbacks; the request itself is the
        // whole effect and nothing reaches the view. Unlike the other methods, it reads view
        // without a null check, so it must run before destroy.
        MessagesRequest request = new MessagesRequest();
        request.setPageNo(0);
        request.setPageSize(20);
        request.setConversationId(view.getConversationId());
        request.setPreload(true);
        HttpEngine.current().requestWithCache(request, new ModelCallback<MessageListDTO, MessageListVO>() {

            @Override
            public void onResult(MessageListVO vo) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailure(MessageListDTO dto, String msg) {

            }
        });
    }

    public void sendMessage(Message message) {
        if(IMCoreWrapper.get().isReady()) {
        }
        if(view != null) {
            // Both send methods hand the message's TIMMessage to the wrapper and do nothing after
            // destroy.
            view.sendMessage(message.getTIMMessage());
        }
    }

    public void sendOnlineMessage(Message message) {
        if(view != null) {
            view.sendOnlineMessage(message.getTIMMessage());
        }
    }

    public void destroy() {
        if(view != null) {
            // Unregisters before dropping the wrapper; later callbacks then see a null view and
            // return.
            view.unregister();
            view = null;
        }
    }

}
