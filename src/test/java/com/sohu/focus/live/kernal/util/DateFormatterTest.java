/*
 * Checks how DateFormatter renders a timestamp depending on how many days back it lies and on the
 * system 12/24-hour setting. at builds a time relative to now, and use24Hour switches the setting
 * between assertion groups. formatTimestamp takes no context, so the application is installed into
 * KernelApplication before any call.
 */
package com.sohu.focus.live.kernal.util;

import android.app.Application;
import android.provider.Settings;

import com.sohu.focus.live.kernal.KernelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    /**
     * Moves back whole days in the default time zone and sets hour and minute; seconds and
     * milliseconds are kept from now, so only the minute matters to the output.
     */
    private static long at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    private static void use24Hour(Application app, boolean on) {
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, on ? "24" : "12");
    }

    @Test
    public void formatsByDayAndClockSetting() {
        Application app = RuntimeEnvironment.getApplication();
        KernelApplication.getApp().install(app);
        use24Hour(app, true);
        // A zero timestamp is expected to give an empty string rather than a 1970 date.
        assertEquals("", DateFormatter.formatTimestamp(0));
        assertEquals("09:05", DateFormatter.formatTimestamp(at(0, 9, 5)));
        assertEquals("昨天 21:40", DateFormatter.formatTimestamp(at(1, 21, 40)));
        Calendar old = Calendar.getInstance();
        old.set(2020, Calendar.MARCH, 5, 8, 5);
        // Anything before yesterday and in another year is written in full as year, month and day,
        // with zero-padded month, day and hour.
        assertEquals("2020年03月05日 08:05", DateFormatter.formatTimestamp(old.getTimeInMillis()));
        assertEquals("09:05", DateFormatter.formatDateTime(at(0, 9, 5), app));
        assertEquals("昨天", DateFormatter.formatDateTime(at(1, 21, 40), app));
        // formatDateTime shows an older date as month and day without padding, followed by a
        // trailing space.
        assertEquals("3月5日 ", DateFormatter.formatDateTime(old.getTimeInMillis(), app));

        use24Hour(app, false);
        // In 12-hour mode the hour loses its padding: 09:05 becomes 上午 9:05, and 15:30 becomes 下午
        // 3:30.
        assertEquals("上午 9:05", DateFormatter.formatTimestamp(at(0, 9, 5)));
        assertEquals("下午 3:30", DateFormatter.formatTimestamp(at(0, 15, 30)));
        assertEquals("昨天 下午 9:40", DateFormatter.formatTimestamp(at(1, 21, 40)));
        assertEquals("下午 12:00", DateFormatter.formatDateTime(at(0, 12, 0), app));

        Calendar today = Calendar.getInstance();
        Calendar newYear = Calendar.getInstance();
        newYear.set(today.get(Calendar.YEAR), Calendar.JANUARY, 1, 8, 5);
        // 1 January of this year only counts as an earlier day when today is at least the 3rd; on
        // 2 January it is yesterday and on 1 January it is today.
        if (today.get(Calendar.DAY_OF_YEAR) > 2) {
            assertEquals("1月1日 上午 8:05", DateFormatter.formatTimestamp(newYear.getTimeInMillis()));
        }
    }
}
