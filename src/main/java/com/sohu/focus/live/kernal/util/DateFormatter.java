/*
 * Turns millisecond timestamps into Chinese chat-style labels relative to the device's current
 * day. formatTimestamp always ends with the clock time and puts 昨天, a month and day, or a full
 * date in front of older times. formatDateTime gives the clock time only for today and a bare
 * label otherwise. Both use the default time zone and follow the system's 24-hour setting, adding
 * 上午 or 下午 in 12-hour mode.
 */
package com.sohu.focus.live.kernal.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.sohu.focus.live.kernal.KernelApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateFormatter {

    /**
     * 格式化时间
     *
     * @param timestamp 时间戳（毫秒）
     * @return 默认时间格式
     */
    public static String formatTimestamp(long timestamp) {
        // Zero is treated as no time at all and gives an empty string.
        if (timestamp == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        Date date = time.getTime();

        SimpleDateFormat sdf;
        if (DateFormat.is24HourFormat(KernelApplication
                .getApplicationContext())) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            // The half-day label comes from HOUR_OF_DAY, so 12:30 gets 下午 and prints as 12:30 with
            // the h pattern.
            if (time.get(Calendar.HOUR_OF_DAY) < 12) {
                builder.append("上午 ");
            } else {
                builder.append("下午 ");
            }
            sdf = new SimpleDateFormat("h:mm");
        }

        builder.append(sdf.format(date));

        // todayCalendar becomes local midnight of the current day and serves as a moving boundary:
        // any time after it, including a future one, counts as today.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        if (todayCalendar.before(time)) {
            // 今天，只显示时间
        } else {
            // 今天以前
            todayCalendar.add(Calendar.DATE, -1);
            if (todayCalendar.before(time)) {
                // 昨天
                stringBuilder.append("昨天 ");
            } else {
                // 昨天以前
                todayCalendar.set(Calendar.DATE, 1);
                // Together with the line above, this moves the boundary to 1 January, 00:00, of
                // the boundary's year, so times after it get the shorter month and day form.
                todayCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                if (todayCalendar.before(time)) {
                    // 今年
                    stringBuilder.append((new SimpleDateFormat("M月d日 ")).format(date));
                } else {
                    // 今年以前
                    stringBuilder.append((new SimpleDateFormat("yyyy年MM月dd日 ")).format(date));
                }
            }

            // The date label goes in front of the time built so far; for example, yesterday 14:05
            // in 12-hour mode becomes 昨天 下午 2:05, and 5 March 09:30 this year in 24-hour mode
            // becomes 3月5日 09:30.
            builder = stringBuilder.append(builder);
        }

        return builder.toString();
    }

    /**
     * 根据时间戳返回对应的需要显示的时间
     *
     * @param datetime 时间戳（毫秒）
     * @return 根据设置不同展示的时间
     */
    public static String formatDateTime(long datetime, Context context) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(datetime);
        Date date = time.getTime();
        String retTime = "";

        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        if (todayCalendar.before(time)) {
            if (DateFormat.is24HourFormat(context)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

                retTime = simpleDateFormat.format(date);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm");
                // AM_PM splits the day at the same point as an hour below 12.
                String timeBucket = time.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";

                retTime = timeBucket + " " + simpleDateFormat.format(date);
            }
        } else {
            // 今天以前
            todayCalendar.add(Calendar.DATE, -1);
            if (todayCalendar.before(time)) {
                // 昨天
                retTime = "昨天";
            } else {
                // Anything before yesterday gets month and day only, with no year and a trailing
                // space, whatever year it falls in.
                retTime = (new SimpleDateFormat("M月d日 ")).format(date);
            }
        }

        return retTime;
    }
}
