/*
 * Exercises MainActivity end to end in Robolectric against the class-wide Backend server. It
 * covers start-up configuration, back handling and the exit dialog, web commands, IM kick-out
 * dialogs, permission results and the notification prompt. Each test gets a fresh activity from
 * setUp, which also waits for IM login, and tearDown runs that activity through pause, stop and
 * destroy. IM status lives in the shared IMAccountInfo.INSTANCE, so a test that logs out depends
 * on the next setUp logging back in. Dialogs, toasts and started activities are read through
 * Robolectric shadows, with the main looper idled first so posted work has run.
 */
package com.zennoza.secondhand.pro.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.focus.live.im.IMAccountInfo;
import com.tencent.IMServerStandIn;
import com.umeng.commonsdk.UMConfigure;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.webview.WebViewFragment;
import com.zennoza.secondhand.pro.webview.callback.FocusDownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The permissions are listed in the order the activity requests them. answerPermissions pairs
     * each result with the same index, so (0, -1, 0) denies only READ_PHONE_STATE.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * One server for the whole class: every test and setUp talks to the same instance and port.
     */
    @ClassRule
    public static final Backend BACKEND = new Backend();
    /**
     * controller drives the lifecycle. activity and webView are fetched once in setUp and reused
     * by the test.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    private static void awaitImStatus(int status) throws Exception {
        Backend.await(() -> IMAccountInfo.INSTANCE.getStatus() == status);
    }

    @Before
    public void setUp() throws Exception {
        // setup() carries the activity through create, start and resume, so the first resume has
        // already happened before the login is awaited.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (WebView) activity.getSupportFragmentManager().findFragmentByTag("web").getView();
        // the first resume logs in to IM through the backend
        awaitImStatus(IMAccountInfo.STATUS_LOGIN);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Idles the main looper so a posted dialog is actually shown. It then checks that the latest
     * dialog is the exit confirmation by comparing its message with the exit_sure string.
     */
    private AlertDialog exitDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_sure), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void startsUnderFocusApplicationWithTheBusinessPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FocusApplication);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("web") instanceof WebViewFragment);
        assertEquals(UrlConfig.getBusinessUrl(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getDownloadListener() instanceof FocusDownloadListener);
        // Umeng found its id library and accepted the share SDK: initialised, and no failure toast.
        assertTrue(UMConfigure.getInitStatus());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The release build's own servers are reached over https.
        String server = System.clearProperty("focus.server.url");
        try {
            for (String url : new String[]{UrlConfig.getApiUrl(), UrlConfig.getLiveUrl(), UrlConfig.getUserUrl(), UrlConfig.getAdminUrl()}) {
                assertTrue(url, url.startsWith("https://"));
            }
        } finally {
            System.setProperty("focus.server.url", server);
        }
    }

    @Test
    public void backGoesBackInThePageElseAsksToExitAndOkLogsOutAndFinishes() throws Exception {
        // When the page has history, back goes back once in the WebView and the activity does not
        // finish.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        AlertDialog dialog = exitDialog();
        // OK logs out asynchronously, so the status is awaited before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitImStatus(IMAccountInfo.STATUS_LOG_OUT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogCancelStays() {
        // The fresh WebView reports no history, so back goes straight to the exit dialog.
        activity.onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        // Cancel leaves the IM session logged in.
        assertEquals(IMAccountInfo.STATUS_LOGIN, IMAccountInfo.INSTANCE.getStatus());
    }

    @Test
    public void webCommand101GoesBackOrAsksToExit() {
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("web");
        shadowOf(webView).setCanGoBack(true);
        // Command 101 acts like back: it goes back in the page when the page can.
        fragment.dispatchCommand(Collections.singletonMap("cmd", "101"));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Command 102 must not raise the exit dialog. The looper is idled first, so a posted
        // dialog would be visible to the check.
        fragment.dispatchCommand(Collections.singletonMap("cmd", "102"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        fragment.dispatchCommand(Collections.singletonMap("cmd", "101"));
        exitDialog();
    }

    @Test
    public void kickedOutShowsTheDialogAndTheNextResumeLogsInAgain() throws Exception {
        // Ending the session through IMServerStandIn makes the activity show a DialogFragment
        // tagged FocusBaseFragmentActivity, after the looper is idled.
        IMServerStandIn.endSession(false);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment kick = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FocusBaseFragmentActivity");
        android.app.AlertDialog dialog = (android.app.AlertDialog) kick.getDialog();
        assertEquals("您的账号已在其他地方登录，请重新登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK on the kick-out dialog sets the status to STATUS_LOG_OUT at once, as the immediate
        // check shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IMAccountInfo.STATUS_LOG_OUT, IMAccountInfo.INSTANCE.getStatus());

        // A pause and resume is enough to log in again. The login completes asynchronously, so it
        // is awaited.
        controller.pause().resume();
        awaitImStatus(IMAccountInfo.STATUS_LOGIN);
    }

    @Test
    public void kickedOutInTheBackgroundShowsTheDialogOnReturn() {
        // The activity is stopped first, so the kick-out arrives in the background. The dialog
        // fragment must not be added until restart and resume.
        controller.pause().stop();
        IMServerStandIn.endSession(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FocusBaseFragmentActivity"));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FocusBaseFragmentActivity") instanceof DialogFragment);
    }

    /**
     * Takes the permission request intent Robolectric recorded and answers it with results for
     * PERMISSIONS in order. A result of 0 means granted and -1 means denied, as in PackageManager.
     * The main looper is then idled so the activity's handling runs.
     */
    private void answerPermissions(int... results) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsShowNothing() {
        // an interrupted request: empty results
        activity.onRequestPermissionsResult(17, new String[0], new int[0]);
        // All three are granted, so no dialog, no toast and no further request may follow.
        answerPermissions(0, 0, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast(), shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deniedPermissionWithRationaleToastsAndAsksAgain() {
        // Only READ_PHONE_STATE reports a rationale, and it is the one denied next. So the
        // activity shows a toast and requests all three permissions again with code 17.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissions(0, -1, 0);
        assertEquals("请开启相关权限，以保证程序正常运行", ShadowToast.getTextOfLatestToast());
        assertEquals(17, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedPermissionWithoutRationaleOffersTheSettingsOrExit() throws Exception {
        // The location permission is denied with no rationale, which leads to the dialog offering
        // settings or exit.
        answerPermissions(0, 0, -1);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop the permission request
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens this app's details page in Settings, addressed by a package:
        // URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(activity.isFinishing());

        // Requests the permissions again directly to reach the same dialog a second time, this
        // time to take the negative button.
        activity.requestPermissionsCompat(PERMISSIONS);
        answerPermissions(-1, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button exits: IM logs out asynchronously, then the activity finishes.
        awaitImStatus(IMAccountInfo.STATUS_LOG_OUT);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithNotificationsOffPromptsForThem() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before a second MainActivity is built, so the prompt
        // appears during that activity's setup.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("推送微聊消息需要打开通知栏权限", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop the permission requests
        }
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens this app's notification settings, identified through
        // EXTRA_APP_PACKAGE.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The second controller is torn down here, because tearDown only handles the first one.
        second.pause().stop().destroy();
    }
}
