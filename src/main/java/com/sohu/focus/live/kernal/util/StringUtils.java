/*
 * Collects null-tolerant emptiness checks, string defaults, URL decoding, JSON conversion through
 * one shared Jackson mapper, and Android helpers for dialing, app version, process name and
 * connectivity. Many methods are aliases that call one base method, so changing the base changes
 * every alias. Decoding, JSON and package lookup failures are caught and turned into a fallback
 * value.
 */
package com.sohu.focus.live.kernal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URLDecoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 字符串、集合、JSON及常用系统信息工具
 */
public class StringUtils {

    /**
     * Shared by toJson and parseJson; once configured, an ObjectMapper can be used from several
     * threads, and unknown fields are ignored when reading.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static boolean isEmpty(String value) {
        // Whitespace counts as content here; isBlank treats "  " as empty.
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyList(List list) {
        return isEmpty(list);
    }

    public static boolean isNotEmptyList(List list) {
        return isNotEmpty(list);
    }

    public static boolean hasElements(List list) {
        return isNotEmpty(list);
    }

    /**
     * 两个列表逐个元素equals
     */
    public static boolean isSameList(List a, List b) {
        // List.equals compares size and elements in order, so [1,2] and [2,1] differ; two nulls
        // count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isBlank(String value) {
        // trim removes all characters up to U+0020, so a string of only tabs and newlines is
        // blank.
        return value == null || value.trim().length() == 0;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String orEmpty(String value) {
        return nullToEmpty(value);
    }

    public static String safeString(String value) {
        return nullToEmpty(value);
    }

    public static String defaultIfEmpty(String value, String def) {
        // Only null or "" selects the default; " " is returned unchanged.
        return isEmpty(value) ? def : value;
    }

    public static String orDefault(String value, String def) {
        return defaultIfEmpty(value, def);
    }

    public static String getOrDefault(String value, String def) {
        return defaultIfEmpty(value, def);
    }

    /**
     * 去掉首尾空白，null视为空串
     */
    public static String normalize(String value) {
        return nullToEmpty(value).trim();
    }

    /**
     * URL解码（UTF-8），无法解码时原样返回
     */
    public static String decode(String value) {
        try {
            // Also turns + into a space. A malformed escape such as %zz, or a null value, ends in
            // the catch and returns the input.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Required when context is not an Activity, because starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Catches a package that can't be found, and any other failure, returning "".
            return "";
        }
    }

    /**
     * @return 进程名，找不到时为空串
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Both the service and the process list may be null, and either one leads to "".
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        return HttpHelper.isNetworkConnected(context);
    }

    /**
     * @return JSON文本，无法序列化时为空串
     */
    public static String toJson(Object object) {
        try {
            // Callers get "" on any failure and never an exception.
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 解析结果，无法解析时为null
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            // A null or malformed string or a type mismatch also gives null, so callers must check
            // the result.
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }
}
