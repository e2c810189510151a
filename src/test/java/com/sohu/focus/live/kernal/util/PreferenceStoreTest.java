/*
 * Checks that PreferenceStore writes to the "focus_live_preference" SharedPreferences file under
 * the keys it is given. It returns the caller's default for a missing key or for a value of a
 * different type, and removal is expected to work even for absent keys. The store is a singleton
 * bound to the application it first saw, so it is dropped before each test.
 */
package com.sohu.focus.live.kernal.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.focus.live.kernal.KernelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /**
     * Robolectric gives each test a new Application, so a cached instance from an earlier test
     * would write to the previous application's preferences; clearing the static field by
     * reflection forces getInstance to build a new store.
     */
    @Before
    public void dropStoreOfEarlierApplication() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void keepsValuesInItsFileAndFallsBackToDefaults() {
        KernelApplication.getApp().install(RuntimeEnvironment.getApplication());
        PreferenceStore store = PreferenceStore.getInstance();
        store.putString("im_identify", "u1001");
        store.putInt("im_app_id", 1400);
        store.putBoolean("preference_private_phone", true);

        assertEquals("u1001", store.getString("im_identify", ""));
        assertEquals(1400, store.getInt("im_app_id", 0));
        // Reading the file directly shows the values are stored under the same keys and types, not
        // only cached in the store.
        SharedPreferences file = KernelApplication.getApplicationContext()
                .getSharedPreferences("focus_live_preference", Context.MODE_PRIVATE);
        assertEquals("u1001", file.getString("im_identify", null));
        assertTrue(file.getBoolean("preference_private_phone", false));

        // missing key and a key stored with another type both give the default
        assertEquals("none", store.getString("absent", "none"));
        assertEquals(-1, store.getInt("im_identify", -1));
        assertEquals("none", store.getString("im_app_id", "none"));

        store.remove("im_identify");
        // Removing a key that was never stored is expected to pass quietly.
        store.remove("absent");
        assertFalse(store.contains("im_identify"));
        // After removal the default comes back, just as for a key that was never written.
        assertEquals("", store.getString("im_identify", ""));
    }
}
