/*
 * Checks that HuaweiPushProvider only asks for a push token after its HuaweiApiClient has
 * connected. Without a client, initialize yields nothing. Once a client is set, initialize starts
 * the connection, and the client's onConnected calls initialize again, which this time asks for
 * the token. The token arrives as a REGISTRATION broadcast to a PushReceiver, so the looper is
 * idled before each check.
 */
package com.sohu.focus.live.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushProviderTest {

    @Test
    public void tokenIsRequestedOnceTheClientHasConnected() {
        final Application app = RuntimeEnvironment.getApplication();
        // The same provider object is both set on the client callback and asserted on.
        final HuaweiPushProvider provider = HuaweiPushProvider.getInstance(app);
        final List<String> tokens = new ArrayList<>();
        app.registerReceiver(new PushReceiver() {
            @Override
            public void onToken(Context context, String token, Bundle extras) {
                tokens.add(token);
            }
        }, new IntentFilter("com.huawei.android.push.intent.REGISTRATION"));

        provider.initialize(app);
        shadowOf(Looper.getMainLooper()).idle();
        // With no client set, initialize must not produce a token.
        assertTrue(tokens.isEmpty());

        // as HWConnectActivity: the provider gets the client, the token is asked for on connection
        HuaweiApiClient client = new HuaweiApiClient.Builder(app)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        // Calls initialize again once connected; this second call is the one the
                        // test expects to request the token.
                        provider.initialize(app);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .build();
        provider.setApiClient(client);
        // With a client set but not yet connected, initialize is expected to start the connection
        // and ask for nothing yet.
        provider.initialize(app);
        assertTrue(client.isConnecting());
        assertTrue(tokens.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        // Idling completes the connection and delivers the broadcast: exactly one non-empty token,
        // so the call made while connecting did not ask for a second one.
        assertEquals(1, tokens.size());
        assertTrue(tokens.get(0).length() > 0);
    }
}
