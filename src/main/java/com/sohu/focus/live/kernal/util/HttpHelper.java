/*
 * Collects HTTP plumbing shared across the app: one lazily created instance that owns the cookie
 * manager, ten-megabyte OkHttp disk caches, a connectivity check, the user agent string and a
 * decoder for URL-encoded name=value data. The user agent is built once when the class loads, from
 * the WebView default or the http.agent system property, so the application context must be
 * reachable before HttpHelper is first used. addCookies places cookies for the default base URL
 * into the store held by that cookie manager.
 */
package com.sohu.focus.live.kernal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import com.sohu.focus.live.kernal.KernelApplication;
import com.sohu.focus.live.kernal.http.RequestOptions;
import com.sohu.focus.live.kernal.http.cookie.CookieJarImpl;
import com.sohu.focus.live.kernal.http.cookie.CookieManager;
import com.sohu.focus.live.kernal.http.cookie.CookieStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 具备常用功能的网络请求帮助类
 */
public class HttpHelper {

    private static final String USER_AGENT = buildUserAgent();
    private CookieManager cookieManager;

    private HttpHelper() {
        cookieManager = new CookieManager(new CookieJarImpl());
    }

    public static HttpHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates exactly one
     * HttpHelper without explicit locking.
     */
    private static class SingletonHolder {
        private static HttpHelper instance = new HttpHelper();
    }

    /**
     * 获取缓存存储
     */
    public static Cache getRetrofitCache() {
        // 设置缓存10M
        File cacheFile = new File(StorageUtils.getDiskCacheDir(), "retrofit_cache");
        // Each call returns a new Cache object over the same directory; 1024 * 1024 * 10 is
        // 10,485,760 bytes.
        return new Cache(cacheFile, 1024 * 1024 * 10);
    }

    /**
     * 获取用户缓存存储
     */
    public static Cache getUserCache() {
        // 设置缓存10M
        File cacheFile = new File(StorageUtils.getDiskCacheDir(), "user_cache");
        return new Cache(cacheFile, 1024 * 1024 * 10);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // The device counts as online only when there is an active network that reports
                // both isConnected and the CONNECTED state; any exception is printed and treated
                // as offline.
                if (networkInfo != null
                        && networkInfo.isConnected()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 生成用户代理，非可打印 ASCII 字符转义为 \\uXXXX
     */
    private static String buildUserAgent() {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17; before that, or if it throws, the
        // JVM's http.agent property is used.
        if (ApiLevelUtils.isJellyBeanMr1OrLater()) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(KernelApplication.getApplicationContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            // Control characters and anything outside printable ASCII are written as a backslash,
            // u and four lowercase hex digits, e.g. 'é' becomes a backslash, u and 00e9, so the
            // result stays plain ASCII for an HTTP header.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * 获取用户代理
     *
     * @param appended 是否在系统用户代理后追加应用标识
     */
    public static String getUserAgent(boolean appended) {
        // The app tag is a non-empty literal, so the isEmpty test never picks the bare system
        // agent: appended gives the system agent, a space and the tag, otherwise the tag alone.
        return StringUtils.isEmpty("DemoLiveApp_2.7.0_Android") ? USER_AGENT :
                (appended ? USER_AGENT + " DemoLiveApp_2.7.0_Android" : "DemoLiveApp_2.7.0_Android");
    }

    /**
     * Parses a query string of the form name1=value1&name2=value2 into the given map.
     *
     * @param params A table to add the parameters to
     * @param query  a query string as passed from the client to the server
     * @param enc    an encoding to use in URLDecoding the query or null for the default one.
     */
    public static void decodeParams(Map params, String query, String enc) throws UnsupportedEncodingException {
        if (query != null && query.length() > 0) {
            byte[] raw = null;
            // If enc names an unsupported charset the exception is swallowed, raw stays null and
            // nothing is parsed.
            try {
                raw = enc == null ? query.getBytes() : query.getBytes(enc);
            } catch (UnsupportedEncodingException e) {
            }
            parseParams(params, raw, enc);
        }
    }

    /**
     * Parses a list of URL-encoded name=value pairs gathered from a query or a
     * POST body into the given map.
     *
     * @param params A table to add the parameters to
     * @param raw    byte array containing the raw request data, decoded in place
     * @param enc    an encoding to use in URLDecoding the query or null for the default one.
     */
    public static void parseParams(Map params, byte[] raw, String enc) throws UnsupportedEncodingException {
        // Decoding happens in place: dest marks the end of the decoded bytes of the current token
        // and never passes pos, so writes never overtake unread input; for example a=1&b=x+y%21
        // puts a as 1 and b as x y!.
        if (raw != null && raw.length > 0) {
            int dest = 0;
            String key = null;
            String val;

            for (int pos = 0; pos < raw.length; pos++) {
                switch ((char) raw[pos]) {
                    case '=':
                        // Only the first '=' of a pair splits key from value; later ones stay in
                        // the value, so k=a=b gives k as a=b.
                        if (key == null) {
                            key = enc == null ? new String(raw, 0, dest) : new String(raw, 0, dest, enc);
                            dest = 0;
                        } else {
                            raw[dest++] = raw[pos];
                        }
                        break;

                    case '+':
                        raw[dest++] = (byte) ' ';
                        break;

                    case '%':
                        // A '%' with fewer than two bytes after it is kept literally; otherwise
                        // the next two bytes are read as hex, and a non-hex byte counts as 0, so
                        // %4G decodes to the byte 0x40.
                        raw[dest++] = pos + 2 >= raw.length ? raw[pos] : (byte) ((hexDigit(raw[++pos]) << 4)
                                + hexDigit(raw[++pos]));
                        break;

                    case '&':
                        val = enc == null ? new String(raw, 0, dest) : new String(raw, 0, dest, enc);
                        // A segment with no '=' has no key and is dropped, like flag in
                        // a=1&flag&b=2.
                        if (key != null) {
                            putParam(params, key, val);
                            key = null;
                        }
                        dest = 0;
                        break;

                    default:
                        raw[dest++] = raw[pos];
                        break;
                }
            }

            // The last pair has no trailing '&', so it is flushed here.
            if (key != null) {
                val = enc == null ? new String(raw, 0, dest) : new String(raw, 0, dest, enc);
                putParam(params, key, val);
            }
        }
    }

    // 只保存第一个值
    private static void putParam(Map params, String key, String val) {
        // The stored value is wrapped so that newString[0] is always the earlier value; the put
        // therefore leaves an existing entry as it was.
        String[] old = params.get(key) == null ? null : new String[]{(String) params.get(key)};

        if (old == null) {
            params.put(key, val);
        } else {
            String[] newString = new String[old.length + 1];
            System.arraycopy(old, 0, newString, 0, old.length);
            newString[old.length] = val;
            params.put(key, newString[0]);
        }
    }

    /**
     * Maps one ASCII hex digit of either case to 0–15; any other byte gives 0.
     */
    private static byte hexDigit(byte b) {
        if (b >= '0' && b <= '9') return (byte) (b - '0');
        if (b >= 'a' && b <= 'f') return (byte) (b - 'a' + 10);
        if (b >= 'A' && b <= 'F') return (byte) (b - 'A' + 10);
        return 0;
    }

    public CookieManager getCookieJar() {
        return cookieManager;
    }

    /**
     * 为默认服务地址添加cookies
     */
    public void addCookies(Map<String, String> params) {
        // The one-argument form always passes true as the remove flag to the cookie store.
        if (params == null || params.isEmpty()) return;
        addCookies(params, true);
    }

    public void addCookies(Map<String, String> params, boolean remove) {
        if (params == null || params.isEmpty()) return;
        HttpUrl url = HttpUrl.parse(RequestOptions.defaultBaseUrl);
        Cookie.Builder nativeCookieHelper = new Cookie.Builder();
        CookieStore cookieStore = getCookieJar().getCookieStore();

        for (Map.Entry<String, String> e : params.entrySet()) {
            // One builder serves every entry; name and value are overwritten and the domain is set
            // again before each build.
            nativeCookieHelper.name(e.getKey()).value(e.getValue());
            // Cookies are scoped to the base URL's top private domain so they also match its
            // subdomains; OkHttp returns null there for hosts such as IP addresses, and then the
            // host itself is used.
            Cookie nativeCookie = nativeCookieHelper.domain(url.topPrivateDomain() != null ? url.topPrivateDomain() : url.host()).build();
            cookieStore.add(url, nativeCookie, remove);
        }
    }
}
