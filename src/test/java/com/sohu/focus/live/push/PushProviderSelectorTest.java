/*
 * Checks that PushProviderSelector picks a push provider from the device maker reported by
 * ShadowBuild, and that registration results reach receivers registered in the app. Each test
 * registers receivers for the SDK broadcast actions, triggers the push call, then idles the main
 * looper so queued broadcasts are delivered before the assertions run. The recorder adds every
 * intent it gets to received, which JUnit recreates with each new test instance.
 */
package com.sohu.focus.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sohu.focus.live.push.huawei.HuaweiPushProvider;
import com.sohu.focus.live.push.meizu.MeizuConfig;
import com.sohu.focus.live.push.meizu.MeizuPushProvider;
import com.sohu.focus.live.push.xiaomi.MiPushManager;
import com.sohu.focus.live.push.xiaomi.PushConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushProviderSelectorTest {

    private Application app;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers for a single action, so each receiver only sees broadcasts for the action named in
     * its test.
     */
    private void listen(BroadcastReceiver receiver, String action) {
        app.registerReceiver(receiver, new IntentFilter(action));
    }

    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Test
    public void xiaomiPhoneRegistersWithXiaomiAndGetsItsRegisterResult() {
        // Set before selectProvider; providerFollowsTheMaker shows the maker is read at each call,
        // not fixed once.
        ShadowBuild.setManufacturer("Xiaomi");
        final List<MiPushCommandMessage> results = new ArrayList<>();
        // A PushMessageReceiver registered for the MiPush message action, which the SDK passes the
        // register result to through onReceiveRegisterResult.
        listen(new PushMessageReceiver() {
            @Override
            public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
                results.add(message);
            }
        }, "com.xiaomi.mipush.RECEIVE_MESSAGE");

        assertTrue(PushProviderSelector.selectProvider(app) instanceof MiPushManager);
        assertEquals("YOUR_XIAOMI_APP_ID", PushConfig.appId);
        PushService.registerPush(app);
        // Registration results come back as a broadcast, so nothing reaches results until the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one result for a single registerPush call: the register command, code 0 and one
        // argument.
        assertEquals(1, results.size());
        assertEquals("register", results.get(0).getCommand());
        assertEquals(0L, results.get(0).getResultCode());
        assertEquals(1, results.get(0).getCommandArguments().size());
    }

    @Test
    public void providerFollowsTheMaker() {
        ShadowBuild.setManufacturer("HUAWEI");
        assertTrue(PushProviderSelector.selectProvider(app) instanceof HuaweiPushProvider);

        ShadowBuild.setManufacturer("Meizu");
        // The brand is set together with the maker for Meizu and for the fallback case.
        ShadowBuild.setBrand("meizu");
        assertTrue(PushProviderSelector.selectProvider(app) instanceof MeizuPushProvider);
        assertEquals("YOUR_MEIZU_APP_ID", MeizuConfig.appId);

        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        // Any other maker gets a provider that is none of the maker-specific ones.
        PushProvider other = PushProviderSelector.selectProvider(app);
        assertFalse(other instanceof MiPushManager || other instanceof HuaweiPushProvider
                || other instanceof MeizuPushProvider);
        // Registered after selection and before initialize, so the check covers only what
        // initialize sends.
        listen(recorder, "com.xiaomi.mipush.RECEIVE_MESSAGE");
        other.initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Initializing the fallback provider must send nothing on the MiPush action.
        assertTrue(received.isEmpty());
    }

    @Test
    public void jpushRegistrationReachesTheAppsReceivers() {
        listen(recorder, "cn.jpush.android.intent.REGISTRATION");
        // Runs without setting any maker; one registration broadcast carrying a registration id is
        // expected once the looper idles.
        PushService.initJPush(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertNotNull(received.get(0).getStringExtra("cn.jpush.android.REGISTRATION_ID"));
    }
}
