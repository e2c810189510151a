package com.sohu.focus.live.kernal.http;

import android.os.Looper;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.http.callback.MappingCallback;
import com.zennoza.backend.BackendServer;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.model.DTO.ChatListDTO;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.zennoza.secondhand.pro.im.request.ChatListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineCacheTest {

    private BackendServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        server = new BackendServer(0, "10000");
        server.start();
        System.setProperty("focus.server.url", server.url());
        ChatRequests.init();
    }

    @After
    public void tearDown() {
        System.clearProperty("focus.server.url");
        server.stop();
    }

    /** Loads the chat list with the cache and waits until count results ("cache:N" / "net:N") arrived. */
    private void load(RequestOptions request, int count) throws InterruptedException {
        ChatRequests.getChatApi().requestWithCache(request, new MappingCallback<ChatListDTO, ChatListVO>() {
            @Override
            public void onLoaded(ChatListVO vo, boolean fromCache) {
                results.add((fromCache ? "cache:" : "net:") + vo.getChats().size());
            }

            @Override
            public void onError(Throwable e) {
                results.add(e.toString());
            }

            @Override
            public void onFailure(ChatListDTO dto, String msg) {
                results.add(msg);
            }
        });
        for (int i = 0; i < 500 && results.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatListRequest chatList() {
        ChatListRequest request = new ChatListRequest();
        request.setType(0);
        request.setPage(50);
        return request;
    }

    @Test
    public void missGoesToNetworkThenCacheAnswersFirstAndNetworkAfter() throws Exception {
        server.addMessage("20001", "10000", "hi");
        load(chatList(), 1);
        assertEquals("[net:1]", results.toString());

        server.addMessage("20002", "10000", "new");
        results.clear();
        load(chatList(), 2);
        assertEquals("[cache:1, net:2]", results.toString());
    }

    @Test
    public void recordedHitWithEmptyCacheIsResentOverHttp() throws Exception {
        server.addMessage("20001", "10000", "hi");
        ChatListRequest request = chatList();
        request.setType(7);
        request.flushPath();
        ChatRequests.getChatApi().updateCacheHit(request);
        load(request, 1);
        assertEquals("[net:0]", results.toString());
    }
}
