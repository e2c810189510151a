/*
 * Drives the JPush and Xiaomi push receivers directly with hand-built intents and messages, and
 * checks which activity, if any, each asks the application to start. Before every test the kernel
 * application is installed and ARouter initialised on the Robolectric application; starts are then
 * read back from the shadow application's queue. jpushOpened builds a notification-opened intent
 * with a fixed notification id and the given extra JSON, and miMessage builds a Xiaomi message
 * carrying the given JSON under the ext key.
 */
package com.zennoza.secondhand.pro.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.focus.live.kernal.KernelApplication;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zennoza.secondhand.pro.activity.MainActivity;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;
import com.zennoza.secondhand.pro.webview.WebViewActivity;
import com.zennoza.secondhand.pro.webview.WebViewParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KernelApplication.KERNEL_APPLICATION.install(app);
        // Done in every setUp, since Robolectric gives each test a fresh application.
        ARouter.init(app);
    }

    private void jpushOpened(String extra) {
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", extra));
    }

    @Test
    public void jpushOpenedWithUrlOpensWebView() {
        // Type 1 with a url opens that page in WebViewActivity; the unknown key other is ignored.
        jpushOpened("{\"type\":1,\"url\":\"https://example.com/house/1\",\"other\":2}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/house/1",
                ((WebViewParams) started.getSerializableExtra("web_params")).getUrl());
    }

    @Test
    public void jpushOpenedWithoutUsablePayloadOpensNothing() {
        // Each of these must start nothing: an empty extra, malformed JSON, type 2 even with a
        // url, and a custom message rather than a notification open. One assertNull at the end
        // covers all four, because any start would still be queued.
        jpushOpened("");
        jpushOpened("{not json");
        jpushOpened("{\"type\":2,\"url\":\"https://example.com\"}");
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "hello"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private MiPushMessage miMessage(String ext) {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("ext", ext);
        return message;
    }

    @Test
    public void miPushClickWithPeerOpensThatChat() {
        new MIPushReceiver().onNotificationMessageClicked(app, miMessage("{\"conversationPeer\":\"10086\"}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), started.getComponent().getClassName());
        // The conversationPeer of the ext JSON becomes the peer of the chat's IMChatParams.
        assertEquals("10086", ((IMChatParams) started.getSerializableExtra("params")).conversationPeer);
    }

    @Test
    public void miPushClickWithoutPeerOpensSplash() {
        // A payload without conversationPeer falls back to MainActivity, and so does a message
        // with no ext at all, checked just below.
        new MIPushReceiver().onNotificationMessageClicked(app, miMessage("{\"other\":1}"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new MIPushReceiver().onNotificationMessageClicked(app, new MiPushMessage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
