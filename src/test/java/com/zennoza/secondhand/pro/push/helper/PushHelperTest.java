/*
 * Checks that a push registration id reaches the server. With the Backend rule running, the test
 * clears any stored id, installs the kernel application and chat requests, then calls
 * PushHelper.register before and after a JPush registration broadcast delivers "reg-1". The server
 * must end with exactly one device, "reg-1", and tearDown clears the stored id so later tests
 * start without one.
 */
package com.zennoza.secondhand.pro.push.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sohu.focus.live.kernal.KernelApplication;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.chat.ChatRequests;
import com.zennoza.secondhand.pro.push.receiver.JPushReceiver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        PushHelper.setRegistrationId(null);
    }

    @Test
    public void registrationIdIsBoundToServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start with no id: drop the one the JPush stand-in gave this or an earlier FocusApplication
        shadowOf(Looper.getMainLooper()).idle();
        PushHelper.setRegistrationId(null);
        KernelApplication.KERNEL_APPLICATION.install(app);
        ChatRequests.init();

        PushHelper.register(app);
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        // The second register runs once the id is known; since the server must then hold exactly
        // one device, the first call, made without an id, must bind nothing.
        PushHelper.register(app);
        // Waits only until some device appears; the size check after it then rules out a second
        // binding.
        Backend.await(() -> !backend.server.devices().isEmpty());
        assertEquals(1, backend.server.devices().size());
        assertEquals(Integer.valueOf(1), backend.server.devices().get("reg-1"));
    }
}
