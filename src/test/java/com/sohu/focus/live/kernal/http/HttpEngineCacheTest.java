/*
 * Runs the chat-list request through the HTTP engine's cache path against the Backend rule's local
 * server, recording each callback as "cache:N", "net:N" or error text. load waits until enough
 * results have arrived, then pauses and drains the main looper so that an unexpected extra result
 * would still land before the exact comparison. The tests cover a cache miss followed by a hit, a
 * recorded hit with nothing cached, engines for two services, cancellation by tag, and the cache
 * directories chosen for user and anonymous requests.
 */
package com.sohu.focus.live.kernal.http;

import android.os.Looper;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.http.callback.MappingCallback;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.chat.ChatApi;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.im.model.DTO.ChatListDTO;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.zennoza.secondhand.pro.im.request.ChatListRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineCacheTest {

    @Rule
    public final Backend backend = new Backend();
    private final List<String> results = new ArrayList<>();
    private final MappingCallback<ChatListDTO, ChatListVO> callback = new MappingCallback<ChatListDTO, ChatListVO>() {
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
    };

    interface OtherApi {
    }

    @Before
    public void setUp() throws Exception {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        ChatRequests.init();
    }

    /** Loads the chat list with the cache and waits until count results ("cache:N" / "net:N") arrived. */
    private void load(RequestOptions request, int count) throws Exception {
        ChatRequests.getChatApi().requestWithCache(request, callback);
        Backend.await(() -> results.size() >= count);
        // The short sleep and the looper run give any late extra callback a chance to arrive, so
        // an exact list also proves that no further results came.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatListRequest chatList() {
        ChatListRequest request = new ChatListRequest();
        request.setPageNo(0);
        request.setPageSize(50);
        return request;
    }

    @Test
    public void missGoesToNetworkThenCacheAnswersFirstAndNetworkAfter() throws Exception {
        backend.server.addMessage("20001", "10000", "hi");
        // The first request finds nothing cached and yields only the network answer, with one
        // chat.
        load(chatList(), 1);
        assertEquals("[net:1]", results.toString());

        backend.server.addMessage("20002", "10000", "new");
        results.clear();
        // This time the cache replies first with the stored one-chat list, and then the network
        // replies with both chats: cache:1 comes before net:2.
        load(chatList(), 2);
        assertEquals("[cache:1, net:2]", results.toString());
    }

    @Test
    public void recordedHitWithEmptyCacheIsResentOverHttp() throws Exception {
        backend.server.addMessage("20001", "10000", "hi");
        ChatListRequest request = chatList();
        // Page 7 makes this request differ from the default page 0. updateCacheHit records a hit
        // for it even though nothing was cached, so the load must still go over HTTP, and that
        // page is empty, hence net:0.
        request.setPageNo(7);
        request.flushPath();
        ChatRequests.getChatApi().updateCacheHit(request);
        load(request, 1);
        assertEquals("[net:0]", results.toString());
    }

    @Test
    public void anEngineKeepsItsServiceWhenAnEngineOfAnotherServiceIsCreated() throws Exception {
        backend.server.addMessage("20001", "10000", "hi");
        // Creating an engine for an unrelated interface must not replace the one that ChatApi
        // requests use; the finally block builds the ChatApi engine again.
        HttpEngine.create(OtherApi.class);
        try {
            load(chatList(), 1);
        } finally {
            HttpEngine.create(ChatApi.class);
        }
        assertEquals("[net:1]", results.toString());
    }

    @Test
    public void cancellingTheTagStopsAFirstCacheProbeAndItsNetworkRequest() throws Exception {
        backend.server.addMessage("20001", "10000", "hi");
        ChatListRequest request = chatList();
        ChatRequests.getChatApi().requestWithCache(request, callback);
        ChatRequests.getChatApi().cancel(request.getTag());
        // 150 rounds of 10 ms give about 1.5 seconds of worker time and looper runs, during which
        // neither the cache probe nor the network call may answer.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[]", results.toString());
    }

    @Test
    public void userAndAnonymousRequestsOfOneBaseUrlUseTheirOwnCaches() {
        // Both requests share one base URL but differ in auth: the authenticated one uses the
        // user_cache directory and the anonymous one uses retrofit_cache.
        assertEquals("user_cache", cacheDir(true));
        assertEquals("retrofit_cache", cacheDir(false));
    }

    private String cacheDir(boolean requireAuth) {
        RequestOptions options = new RequestOptions();
        options.setBaseUrl(backend.server.url());
        options.setRequireAuth(requireAuth);
        Retrofit retrofit = RetrofitFactory.getCacheRetrofit(options);
        return ((OkHttpClient) retrofit.callFactory()).cache().directory().getName();
    }
}
