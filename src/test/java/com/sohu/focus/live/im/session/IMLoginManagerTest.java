package com.sohu.focus.live.im.session;

import android.os.Looper;

import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.IMEventTag;
import com.sohu.focus.live.im.LoginCallback;
import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.bus.RxBus;
import com.sohu.focus.live.kernal.bus.RxEvent;
import com.tencent.IMCoreWrapper;
import com.tencent.IMServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMLoginManagerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Turns each answer into "ok" or "error <code>", so the order of callbacks can be compared as
     * text.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(int code, String error) {
            results.add("error " + code);
        }
    };

    @Before
    public void setUp() {
        KernelApplication.KERNEL_APPLICATION.install(RuntimeEnvironment.getApplication());
        ImSdkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Logs out without a callback, so results is not touched, and runs the looper so the next
        // test starts without a session.
        IMLoginManager.getInstance().logout("u1", null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginMarksTheAccountLoggedInAndLogoutClearsIt() {
        IMLoginManager.getInstance().login("u1", "sig", "8727", callback);
        idle();
        assertEquals("[ok]", results.toString());
        assertTrue(IMAccountInfo.INSTANCE.isLoginIM());
        assertTrue(IMCoreWrapper.get().isReady());

        // The identity is saved just before logout so that the assertions below can show that
        // logout clears it back to the empty string.
        IMAccountInfo.INSTANCE.saveIdentify("u1");
        IMLoginManager.getInstance().logout("u1", callback);
        idle();
        assertEquals("[ok, ok]", results.toString());
        assertEquals(IMAccountInfo.STATUS_LOG_OUT, IMAccountInfo.INSTANCE.getStatus());
        assertEquals("", IMAccountInfo.INSTANCE.getIdentify());
        assertFalse(IMCoreWrapper.get().isReady());

        // A second logout finds no session and reports the SDK error.
        IMLoginManager.getInstance().logout("u1", callback);
        idle();
        assertEquals("[ok, ok, error 6014]", results.toString());
    }

    @Test
    public void loginWithoutUserOrSigNeverAnswers() {
        // Neither a null sig nor a null user reaches the callback, not even with an error, so
        // results stays empty after the looper runs.
        IMLoginManager.getInstance().login("u1", null, "8727", callback);
        IMLoginManager.getInstance().login(null, "sig", "8727", callback);
        idle();
        assertTrue(results.isEmpty());
        assertFalse(IMAccountInfo.INSTANCE.isLoginIM());
    }

    @Test
    public void kickAndExpiredSigLogOutAndPostTheirEvents() {
        final List<String> tags = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().subscribe(RxEvent.class, new RxBus.EventHandler<RxEvent>() {
            @Override
            public void accept(RxEvent event) {
                tags.add(event.getTag());
            }
        });
        IMLoginManager.getInstance().login("u1", "sig", "8727", callback);
        idle();
        // endSession(false) produces the FORCE_OFFLINE event and endSession(true) the SIG_EXPIRED
        // one, as the tag order asserted at the end shows; each call also sets the status to
        // logged out.
        IMServerStandIn.endSession(false);
        idle();
        assertEquals(IMAccountInfo.STATUS_LOG_OUT, IMAccountInfo.INSTANCE.getStatus());

        // Logging in again after the forced logout succeeds, so the manager can start a new
        // session afterwards.
        IMLoginManager.getInstance().login("u1", "sig", "8727", callback);
        idle();
        assertTrue(IMAccountInfo.INSTANCE.isLoginIM());
        IMServerStandIn.endSession(true);
        idle();
        // Unsubscribing before the asserts removes this handler from the singleton bus, so later
        // posts don't reach it.
        subscription.unsubscribe();
        assertEquals(IMAccountInfo.STATUS_LOG_OUT, IMAccountInfo.INSTANCE.getStatus());
        assertEquals("[" + IMEventTag.FORCE_OFFLINE + ", " + IMEventTag.SIG_EXPIRED + "]", tags.toString());
    }
}
