/*
 * Loads the conversation list into a ChatListView and deletes conversations, through a
 * conversation observer that holds the view. loadChatList tags its request with logTag. release
 * unregisters the observer and then cancels requests carrying that tag.
 */
package com.zennoza.secondhand.pro.im.presenter;

import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.contract.ChatListView;
import com.zennoza.secondhand.pro.im.model.ConversationType;
import com.zennoza.secondhand.pro.im.model.DTO.ChatListDTO;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.zennoza.secondhand.pro.im.request.ChatListRequest;
import com.zennoza.secondhand.pro.im.request.PeerRequest;
import com.sohu.focus.live.im.presenter.ConversationObserver;
import com.sohu.focus.live.kernal.http.BaseModel;
import com.sohu.focus.live.kernal.http.callback.ModelCallback;
import com.sohu.focus.live.kernal.http.callback.RequestCallback;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.toast.Toaster;

public class ConversationListPresenter {

    private static final String logTag = ConversationListPresenter.class.getSimpleName();

    private ConversationObserver<ChatListView> view;

    public ConversationListPresenter(ChatListView chatView) {
        this.view = new ConversationObserver<>(chatView);
    }

    public void loadChatList(boolean update) {
        ChatListRequest request = new ChatListRequest();
        request.setTag(logTag);
        request.setPageNo(0);
        request.setPageSize(50);
        // update asks the cached request to refresh its cache. It loads page 0 with up to 50
        // conversations.
        request.setRefreshCache(update);
        ChatRequests.getChatApi().requestWithCache(request, new ModelCallback<ChatListDTO, ChatListVO>() {
            @Override
            public void onResult(ChatListVO vo) {
                if(view != null && view.getView() != null) {
                    // The VO is passed on as delivered, possibly null; errors and failures pass
                    // null explicitly.
                    view.getView().showChatList(vo);
                }
            }

            @Override
            public void onError(Throwable error) {
                if(view != null && view.getView() != null) {
                    view.getView().showChatList(null);
                }
            }

            @Override
            public void onFailure(ChatListDTO model, String msg) {
                if(model != null) {
                    // A failure shows the server's message as a toast before passing null.
                    Toaster.show(model.getMsg());
                }
                if(view != null && view.getView() != null) {
                    view.getView().showChatList(null);
                }
            }
        });
    }

    public void deleteConversation(ConversationType type, String identifier) {
        if(view != null) {
            // The local IM conversation is removed first. The server delete below runs even after
            // release, because it does not depend on the observer.
            view.deleteConversation(Conversation.focusType2IMType(type), identifier);
        }

        PeerRequest request = new PeerRequest();
        request.setPeer(identifier);
        ChatRequests.getChatApi().request(request, new RequestCallback<BaseModel>() {

            @Override
            public void onSuccess(BaseModel baseModel, String msg) {
                // The server result is only logged; the local removal is not undone if the server
                // fails.
                Logger.getInstance().log(logTag, "delete conversation success");
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFailure(BaseModel baseModel, String msg) {
                Logger.getInstance().log(logTag, "delete conversation failed");
            }
        });
    }

    public void preloadChatList() {
        ChatListRequest request = new ChatListRequest();
        request.setPageNo(0);
        request.setPageSize(50);
        // Warms the cache: it forces a refresh, marks the request as a preload and ignores every
        // outcome. It sets no tag, unlike loadChatList.
        request.setRefreshCache(true);
        request.setPreload(true);
        ChatRequests.getChatApi().requestWithCache(request, new ModelCallback<ChatListDTO, ChatListVO>() {

            @Override
            public void onResult(ChatListVO vo) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onFailure(ChatListDTO model, String msg) {

            }
        });
    }

    public void release() {
        if(view != null) {
            // Unregisters and drops the observer so later callbacks skip the view, then cancels
            // the requests tagged with logTag.
            view.unregister();
            view = null;
        }

        ChatRequests.getChatApi().cancel(logTag);
    }

}
