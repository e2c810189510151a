package com.zennoza.secondhand.pro.push.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sohu.focus.live.kernal.KernelApplication;
import com.zennoza.backend.BackendServer;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.push.receiver.JPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private BackendServer server;

    @After
    public void tearDown() {
        PushHelper.setRegistrationId(null);
        server.stop();
        System.clearProperty("focus.server.url");
    }

    @Test
    public void registrationIdIsBoundToServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start with no id: drop the one the JPush stand-in gave this or an earlier FocusApplication
        shadowOf(Looper.getMainLooper()).idle();
        PushHelper.setRegistrationId(null);
        KernelApplication.KERNEL_APPLICATION.install(app);
        server = new BackendServer(0, "10000");
        server.start();
        System.setProperty("focus.server.url", server.url());
        ChatRequests.init();

        PushHelper.register(app);
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        PushHelper.register(app);
        for (int i = 0; i < 300 && server.devices().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(1, server.devices().size());
        assertEquals(Integer.valueOf(1), server.devices().get("reg-1"));
    }
}
