/*
 * Runs the chat HTTP requests of ChatRequests against the server of the Backend rule. Each test
 * sends through getChatApi with a callback that appends its outcome, a model, VO, error or failure
 * text, to results, then waits with Backend.await until the expected count has arrived.
 * requestMapped callbacks receive a VO mapped from the DTO, and request callbacks receive the raw
 * model. setUp installs the kernel application and calls ChatRequests.init before any request. The
 * tests check chat order and unread counts, read and delete, broker cards, system channels and the
 * login cookie.
 */
package com.zennoza.secondhand.pro.im.request;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.http.BaseModel;
import com.sohu.focus.live.kernal.http.callback.HttpCallback;
import com.sohu.focus.live.kernal.http.callback.ModelCallback;
import com.sohu.focus.live.kernal.http.callback.RequestCallback;
import com.sohu.focus.live.kernal.util.HttpHelper;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.model.DTO.BrokerCardDTO;
import com.zennoza.secondhand.pro.im.model.DTO.ChatListDTO;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.DTO.MessageListDTO;
import com.zennoza.secondhand.pro.im.model.LoginModel;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatRequestsTest {

    @Rule
    public final Backend backend = new Backend();
    /**
     * Shared by every callback. The helpers clear it before each call, so index 0 is always the
     * answer to the call just made.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        ChatRequests.init();
    }

    /**
     * Waits for at least count results, then asserts exactly count, so a stray extra callback
     * fails the test with the results listed in the message.
     */
    private void await(int count) throws Exception {
        Backend.await(() -> results.size() >= count);
        assertEquals(results.toString(), count, results.size());
    }

    /**
     * Asks for the first page of up to 50 chats. onFailure and onError put a String or Throwable
     * into results, so the cast on return throws unless the request succeeded.
     */
    private ChatListVO chatList() throws Exception {
        ChatListRequest request = new ChatListRequest();
        request.setPageNo(0);
        request.setPageSize(50);
        results.clear();
        ChatRequests.getChatApi().requestMapped(request, new ModelCallback<ChatListDTO, ChatListVO>() {
            @Override
            public void onResult(ChatListVO vo) {
                results.add(vo);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }

            @Override
            public void onFailure(ChatListDTO dto, String msg) {
                results.add(msg);
            }
        });
        await(1);
        return (ChatListVO) results.get(0);
    }

    /**
     * Generic sender: success stores the model and failure stores "failure " plus the model's
     * code, so a test can compare one string.
     */
    private Object send(BaseRequest request) throws Exception {
        results.clear();
        ChatRequests.getChatApi().request(request, new RequestCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model, String msg) {
                results.add(model);
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }

            @Override
            public void onFailure(BaseModel model, String msg) {
                results.add("failure " + model.getCode());
            }
        });
        await(1);
        return results.get(0);
    }

    @Test
    public void chatListGoesThroughEngineIntoConversationsAndShowsServerChanges() throws Exception {
        // Two messages from 20001 to the user and one from the user to 20002; the chat with 20002
        // got the last message.
        backend.server.addUser("20001", "Li");
        backend.server.addMessage("20001", "10000", "hi");
        backend.server.addMessage("20001", "10000", "again");
        backend.server.addMessage("10000", "20002", "yo");

        ChatListVO vo = chatList();
        // the user's own chat list is kept in the user cache
        assertTrue(HttpHelper.getUserCache().urls().hasNext());
        // The chat with 20002 comes first as the most recent. Only 20001's two incoming messages
        // count as unread.
        assertEquals(2, vo.getChats().size());
        assertEquals("20002", vo.getChats().get(0).getPeer());
        assertEquals("20001", vo.getChats().get(1).getPeer());
        assertEquals(2, vo.getChats().get(1).getUnreadNum());

        // ContactRequest marks the chat with 20001 read. PeerRequest deletes the first chat by its
        // conversation id, not by the peer id.
        ContactRequest read = new ContactRequest();
        read.setUserId("20001");
        assertTrue(send(read) instanceof BaseModel);
        PeerRequest delete = new PeerRequest();
        delete.setPeer(vo.getChats().get(0).getConversationId());
        assertTrue(send(delete) instanceof BaseModel);

        // The second listing shows both server changes rather than the earlier cached answer: one
        // chat left, with unread now zero.
        vo = chatList();
        assertEquals(1, vo.getChats().size());
        assertEquals(0, vo.getChats().get(0).getUnreadNum());
        // Deleting the same chat again reaches onFailure, and the result string carries the
        // server's code.
        assertEquals("failure 100404", send(delete));
    }

    @Test
    public void brokerCardMapsAndUnknownBrokerReachesFailure() throws Exception {
        // put adds a tel entry to the record addUser returned, which the mapped VO should then
        // carry.
        backend.server.addUser("20001", "Li").put("tel", "13800000000");
        final List<Object> cards = results;
        // The two requests run one after the other, each awaiting one more result than before, so
        // cards keeps request order: success, then failure.
        for (String uid : new String[]{"20001", "nobody"}) {
            ChatRequests.getChatApi().requestMapped(new TargetRequest(uid), new ModelCallback<BrokerCardDTO, BrokerCardVO>() {
                @Override
                public void onResult(BrokerCardVO vo) {
                    cards.add(vo.name + " " + vo.tel);
                }

                @Override
                public void onError(Throwable e) {
                    cards.add(e);
                }

                @Override
                public void onFailure(BrokerCardDTO dto, String msg) {
                    cards.add(dto.getCode() + " " + msg);
                }
            });
            await(cards.size() + 1);
        }
        // onResult gets the mapped VO's name and tel; the unknown uid ends in onFailure with the
        // DTO's code and the server's message.
        assertEquals("[Li 13800000000, 100404 no such broker]", cards.toString());
    }

    @Test
    public void systemMessagesRequestAsksTheSystemChannels() throws Exception {
        // Three system messages on channels 0, 3 and 2, keeping the id returned for the last one
        // as the token.
        backend.server.addSystemMessage("0", "a", Collections.<String, String>emptyMap());
        backend.server.addSystemMessage("3", "other channel", Collections.<String, String>emptyMap());
        String newest = backend.server.addSystemMessage("2", "b", Collections.<String, String>emptyMap());
        SystemMessagesRequest request = new SystemMessagesRequest();
        request.setPageNo(0);
        request.setPageSize(20);
        // The answer holds only "a": the channel 3 message is left out, and so is b, the message
        // the token names.
        request.setChannel(ChatTypes.toTypeString(2));
        request.setToken(newest);
        ChatRequests.getChatApi().request(request, new HttpCallback<MessageListDTO>() {
            @Override
            public void onSuccess(MessageListDTO dto, String msg) {
                for (MessageDTO message : dto.getData().getMessages()) {
                    results.add(message.getContent());
                }
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        await(1);
        assertEquals("[a]", results.toString());
    }

    @Test
    public void loginCookieIsKeptPerHostAndSentBack() throws Exception {
        // UserInfoRequest returns identifier 10000, and the cookie its answer sets is what the
        // later chat list request carries.
        ChatRequests.getChatApi().request(new UserInfoRequest(), new HttpCallback<LoginModel>() {
            @Override
            public void onSuccess(LoginModel data, String msg) {
                results.add(data.getData().getIdentifier());
            }

            @Override
            public void onError(Throwable e) {
                results.add(e);
            }
        });
        await(1);
        assertEquals("10000", results.get(0));
        chatList();
        // The server saw a sid cookie for user 10000 on the chat list request, while the cookie
        // jar offers nothing for another host, so cookies stay with the host that set them.
        assertTrue(backend.server.lastCookie(), backend.server.lastCookie().startsWith("sid=sig-10000-"));
        assertTrue(HttpHelper.getInstance().getCookieJar().loadForRequest(HttpUrl.parse("http://other.example/")).isEmpty());
    }
}
