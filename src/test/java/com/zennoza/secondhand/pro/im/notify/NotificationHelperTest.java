/*
 * Exercises NotificationHelper under Robolectric. Messages delivered through IMServerStandIn reach
 * the helper as a MessageHub observer, and while the app is in the background it posts a
 * notification tagged with the peer whose tap opens IMChatActivity on that chat. setUp clears
 * static singletons left by earlier tests, then installs the kernel application and registers
 * AppForegroundTracker before creating the helper. The offline push listener is tested with the
 * helper detached, and later tests cover logging in again and staying silent in the foreground.
 */
package com.zennoza.secondhand.pro.im.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.notify.MessageHub;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.sohu.focus.live.kernal.KernelApplication;
import com.tencent.IMServerStandIn;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.view.IMChatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Rule
    public final Backend backend = new Backend();
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // static state earlier tests leave: activities their Applications left started, and the hubs of
        // earlier logins, still listening with the helper that joined one, or muted by a login whose reset
        // was queued on a main looper since cleared
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(AppForegroundTracker.class, "instance"), "started", 0);
        // Emptying TIMManager's listener list detaches the hubs of earlier logins, so a delivery
        // reaches only listeners added from here on.
        ReflectionHelpers.<List<?>>getField(TIMManager.getInstance(), "messageListeners").clear();
        // The hub and the helper singleton are both reset before getInstance below, so the helper
        // the tests use is a new one rather than one joined to an old hub.
        MessageHub.getInstance().releaseInstance();
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null);
        // Idling runs whatever earlier tests left queued on the main looper now, before this test
        // delivers anything.
        ShadowLooper.idleMainLooper();
        KernelApplication.KERNEL_APPLICATION.install(app);
        // The tracker is registered before any activity starts, so the foreground test's activity
        // is counted.
        AppForegroundTracker.register(app);
        NotificationHelper.getInstance();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Delivers one text element from the peer, then idles the main looper so anything the
     * listeners posted to the main thread has run before the caller asserts.
     */
    private void deliver(TIMConversationType type, String peer, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        IMServerStandIn.deliver(type, peer, false, elem);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backgroundMessagePostsNotificationOpeningThatChat() {
        // With no started activity the app counts as background, so the message posts exactly one
        // notification.
        deliver(TIMConversationType.C2C, "10086", "还在吗");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification is found by tag, the peer, and id 1001, and the tap intent's params
        // carry that same peer.
        Notification notification = shadowOf(manager).getNotification("10086", 1001);
        assertEquals("还在吗", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IMChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("10086", ((IMChatParams) tap.getSerializableExtra("params")).conversationPeer);

        // Cancelling by peer removes that peer's notification and leaves none.
        NotificationHelper.getInstance().cancelNotification("10086");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void offlinePushListenerPostsBackgroundMessageOfNumericPeer() {
        // With the helper off the hub only the offline push listener can post; finally puts the
        // helper back even if an assertion fails.
        MessageHub.getInstance().deleteObserver(NotificationHelper.getInstance());
        try {
            deliver(TIMConversationType.C2C, "10088", "offline");
            Notification notification = shadowOf(manager).getNotification("10088", 1001);
            // This path titles the notification with the peer id itself.
            assertEquals("10088", shadowOf(notification).getContentTitle().toString());
            assertEquals("offline", shadowOf(notification).getContentText().toString());
            // A peer that is not numeric gets nothing from this listener, so the count stays at
            // one.
            deliver(TIMConversationType.C2C, "broker", "not a number");
            assertEquals(1, shadowOf(manager).getAllNotifications().size());
        } finally {
            MessageHub.getInstance().addObserver(NotificationHelper.getInstance());
        }
    }

    @Test
    public void afterLogoutAndANewLoginOnlyTheNewHubHearsMessagesAndTheHelperIsOnIt() throws Exception {
        List<Object> heard = new ArrayList<>();
        // This observer joins the hub of the current login; if messages still reached it after the
        // new login, heard would not stay empty.
        MessageHub.getInstance().addObserver((hub, data) -> heard.add(data));
        IMLoginManager.getInstance().logout("10000", null);
        ((FocusApplication) app).loginIm();
        // Backend.await polls until the account status reaches STATUS_LOGIN, since loginIm
        // completes asynchronously.
        Backend.await(() -> IMAccountInfo.INSTANCE.getStatus() == IMAccountInfo.STATUS_LOGIN);
        // waits out the mute that follows a login
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // a peer that is no number reaches no offline push, only the helper
        deliver(TIMConversationType.C2C, "broker", "again");
        // Nothing heard shows the old hub no longer gets messages; one notification shows the
        // helper listens on the new hub, since a non-numeric peer rules out the offline push.
        assertEquals(0, heard.size());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void messageWhileInFrontPostsNothing() {
        // setup() drives the activity to resumed, which the tracker counts as foreground. It is
        // paused and stopped only after the delivery, so the message arrives while the app is in
        // front.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppForegroundTracker.isForeground());
        deliver(TIMConversationType.C2C, "10087", "hello");
        front.pause().stop();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
