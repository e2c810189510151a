/*
 * Exercises the web-view fragment hosted in MainActivity. Each test builds MainActivity, finds the
 * fragment tagged "web", records every command map it reports, and takes the shadow WebViewClient
 * so that open can feed URLs through shouldOverrideUrlLoading. Tests cover which URLs the app
 * takes over (the business site's message list once a cookie is set, tel: links, app-scheme
 * commands such as share) and which it leaves to the page. They also cover the IM login driven by
 * the site cookie, downloads gated on storage permission, and WebViewActivity reached through the
 * router. One backend serves the whole class, and each test destroys its MainActivity afterwards.
 */
package com.zennoza.secondhand.pro.webview;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.focus.live.im.IMAccountInfo;
import com.sohu.focus.live.im.session.IMLoginManager;
import com.sohu.focus.live.kernal.toast.Toaster;
import com.zennoza.backend.Backend;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.activity.MainActivity;
import com.zennoza.secondhand.pro.im.view.ConversationActivity;
import com.zennoza.secondhand.pro.share.ShareDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @ClassRule
    public static final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Command maps the fragment reports, in order; JUnit makes a new test instance per test, so
     * each test starts with an empty list.
     */
    private final List<Map<String, String>> commands = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        // an earlier test's toast of the same text would hold this one back
        ReflectionHelpers.setStaticField(Toaster.class, "toast", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("web");
        fragment.setCommandListener(commands::add);
        // The fragment's root view is the WebView itself, so the cast holds.
        webView = (WebView) fragment.getView();
        // The client the fragment installed, taken from the shadow so URLs reach it without a real
        // page load.
        client = shadowOf(webView).getWebViewClient();
        // The whole queue is drained, so later getNextStartedActivity calls see only starts made
        // by the test itself.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the permission request of the start
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private boolean open(String url) {
        // True means the app took the URL over and the WebView must not load it; the idle then
        // runs whatever that handling posted, such as a start or a toast.
        boolean handled = client.shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void messageListUrlOpensTheConversationsInsteadOfLoading() {
        // Without a cookie for the business site the message list is left to the page; the same
        // URL is taken over once the cookie is set.
        assertFalse("not logged in to the site: the page handles it", open(UrlConfig.getBusinessUrl() + "/messages"));
        CookieManager.getInstance().setCookie(UrlConfig.getBusinessUrl(), "sid=abc");
        assertTrue(open(UrlConfig.getBusinessUrl() + "/messages"));
        assertEquals(ConversationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void telUrlDials() {
        assertTrue(open("tel:400-800-1234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialler, and the dashes are stripped: tel:400-800-1234
        // becomes tel:4008001234.
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void shareCommandGivesTheHostThePageShareInfoAndTheSheetShares() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // cmd=100 carries title, des, url and image, each URL-encoded; the fragment decodes them
        // into the activity's shareInfo and also reports the raw map with cmd "100".
        assertTrue(open("sohusecondpro://app?cmd=100&title=" + URLEncoder.encode("好房", "UTF-8") + "&des=" + URLEncoder.encode("三室", "UTF-8")
                + "&url=" + URLEncoder.encode("https://m.example/h/1", "UTF-8") + "&image=" + URLEncoder.encode("https://m.example/1.png", "UTF-8")));
        assertEquals("好房", activity.shareInfo.getTitle());
        // No separate circle title is passed, so it equals the title.
        assertEquals("好房", activity.shareInfo.getCircleTitle());
        assertEquals("三室", activity.shareInfo.getDesc());
        assertEquals("https://m.example/h/1", activity.shareInfo.getUrl());
        assertEquals("https://m.example/1.png", activity.shareInfo.getImgUrl());
        assertEquals("100", commands.get(0).get("cmd"));

        // The command also showed the share sheet over MainActivity, so a click there shares with
        // the info just set.
        ShareDialogFragment sheet = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share");
        sheet.getDialog().findViewById(R.id.live_share_weichar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommandNamingAParameterTwiceKeepsItsFirstValue() {
        assertTrue(open("sohusecondpro://app?cmd=7&cmd=8"));
        // With cmd=7&cmd=8, the reported map holds "7": a later duplicate never overwrites the
        // first value.
        assertEquals("7", commands.get(0).get("cmd"));
    }

    @Test
    public void businessUrlWithCookieIsLoadedAndLogsInToImWithThatCookie() throws Exception {
        // IM is forced to logged out first, so the login awaited below must come from loading this
        // URL.
        IMLoginManager.getInstance().markLoggedOut();
        CookieManager.getInstance().setCookie(UrlConfig.getBusinessUrl(), "sid=abc");
        // Not taken over: the business page loads normally, while the fragment starts an IM login
        // of its own.
        assertFalse(open(UrlConfig.getBusinessUrl() + "/home"));
        Backend.await(() -> IMAccountInfo.INSTANCE.getStatus() == IMAccountInfo.STATUS_LOGIN);
        // The login request's cookie header must carry the site cookie as user_cookie=sid=abc; the
        // assertion message shows the actual header on failure.
        assertTrue(backend.server.lastCookie(), backend.server.lastCookie().contains("user_cookie=sid=abc"));
    }

    @Test
    public void downloadIsEnqueuedOnlyWithTheStoragePermission() {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the storage permission nothing is enqueued, and the activity is asked for the
        // permission with request code 9 instead.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://m.example/f.pdf", "ua", "", "application/pdf", 10);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(webView).getDownloadListener().onDownloadStart("https://m.example/f.pdf", "ua", "", "application/pdf", 10);
        // After the grant, the same call enqueues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void webViewRouteShowsThePageOfItsParamsAndBackLeavesIt() {
        // The router must resolve /main/web_view to WebViewActivity with web_params in its extras;
        // it only queues the start, so the intent is then built into a real activity.
        ARouter.getInstance().build("/main/web_view").withSerializable("web_params", new WebViewParams.Builder().url("https://m.example/news/1").build()).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = (WebView) screen.getSupportFragmentManager().findFragmentByTag("web").getView();
        assertEquals("https://m.example/news/1", shadowOf(view).getLastLoadedUrl());

        // While the WebView has history, back steps back once inside it; without history, back
        // finishes the screen.
        shadowOf(view).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        shadowOf(view).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
