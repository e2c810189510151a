/*
 * Decides whether the web view should intercept a navigation URL, and returns true when it
 * consumed it. Any URL under the business host copies that page's cookie into the HTTP helper and
 * starts IM login, then goes on to the routing checks. The messages page opens the conversation
 * screen. Links containing "sohusecondpro" are parsed into query parameters for sharing and for
 * fragment commands. tel: links dial directly.
 */
package com.zennoza.secondhand.pro.webview.url;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.webkit.CookieManager;

import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.UrlConfig;
import com.zennoza.secondhand.pro.im.view.ConversationActivity;
import com.zennoza.secondhand.pro.share.ShareDialogFragment;
import com.zennoza.secondhand.pro.share.ShareInfoModel;
import com.zennoza.secondhand.pro.webview.WebViewFragment;
import com.sohu.focus.live.kernal.log.Logger;
import com.sohu.focus.live.kernal.util.HttpHelper;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UrlHandler {


    /**
     * A null or empty url returns false. A business-host URL with no cookie also returns false
     * early, so the web view loads it itself and no login is attempted.
     */
    public static boolean handleUrl(WebViewFragment webViewFragment, String url) {

        boolean handled = false;

        if (!StringUtils.isEmpty(url)) {

            //登录成功
            if (url.startsWith(UrlConfig.getBusinessUrl())) {

                CookieManager manager = CookieManager.getInstance();
                String cookie = manager.getCookie(url);
                if (StringUtils.isEmpty(cookie)) {
                    return false;
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("user_cookie", cookie);
                    HttpHelper.getInstance().addCookies(map);
                    FocusApplication.getInstance().loginIm();
                }
            }

            // 消息列表
            if (url.equals(UrlConfig.getBusinessUrl() + "/messages")) {

                Intent intent = new Intent(webViewFragment.getContext(), ConversationActivity.class);
                ContextCompat.startActivity(webViewFragment.getContext(), intent, null);
                handled = true;

            } else if (url.contains("sohusecondpro")) {

                //分享
                String[] urls = url.split("\\?");

                Map<String, String> map = new HashMap<>();
                // Only a URL with exactly one '?' is parsed. Otherwise the map stays empty, yet
                // dispatchCommand still receives it. Example: "x?cmd=100&title=a" splits into two
                // parts and yields cmd=100 and title=a.
                if (urls.length == 2) {
                    try {
                        HttpHelper.decodeParams(map, urls[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Logger.simpleLogger().debug("url  :  " + new Throwable(e));
                    }

                    // When cmd is "100", each share field is URL-decoded, stored on the fragment
                    // and shown in the share dialog; title fills both the normal title and the
                    // circle title.
                    if (map.size() > 0 && map.containsKey("cmd") && "100".equals(map.get("cmd"))) {

                        ShareInfoModel.ShareInfoData shareInfoData = new ShareInfoModel.ShareInfoData();

                        shareInfoData.setTitle(StringUtils.decode(map.get("title")));
                        shareInfoData.setCircleTitle(StringUtils.decode(map.get("title")));
                        shareInfoData.setDesc(StringUtils.decode(map.get("des")));
                        shareInfoData.setUrl(StringUtils.decode(map.get("url")));
                        shareInfoData.setImgUrl(StringUtils.decode(map.get("image")));
                        webViewFragment.setShareInfo(shareInfoData);
                        ShareDialogFragment.showShareDialog(webViewFragment.getFragmentManager(), "normal");
                    }
                }

                // Every matching link is passed to the fragment, whether or not it was a share
                // command.
                webViewFragment.dispatchCommand(map);

                handled = true;

            } else if (url.indexOf("tel:") == 0) {

                /**
                 * 通符的电话链接,有直接打电话的连接。不用弹示意图
                 */
                String phoneNo = "";
                try {
                    // Drops the four-character "tel:" prefix and all dashes, so "tel:010-1234"
                    // becomes "0101234".
                    phoneNo = url.substring(4).replaceAll("-", "");
                    StringUtils.dial(FocusApplication.getInstance().getApplicationContext(), phoneNo);
                    handled = true;
                } catch (Exception e) {
                    // If dialling throws, handled stays false and the web view receives the URL.
                    Logger.tagLogger().error("web", "url : " + new Throwable(e));
                }
            }
        }

        return handled;
    }
}
