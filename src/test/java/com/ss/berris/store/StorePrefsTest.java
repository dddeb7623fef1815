/*
 * Tests that StorePrefs.shouldPreload answers true at most once a day: false on a fresh store,
 * true once the stored time is over a day old, and false again right after a true answer.
 */
package com.ss.berris.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorePrefsTest {

    @Test
    public void preloadsAtMostOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        StorePrefs prefs = new StorePrefs(context);
        assertFalse(prefs.shouldPreload());
        assertFalse(prefs.shouldPreload());

        // now − 86,400,000 ms − 1,000 ms, so the stored time is one second past a full day ago.
        long dayAgo = System.currentTimeMillis() - 24L * 60 * 60 * 1000 - 1000;
        // Writes the "stores" file's lastPreloadTime key directly, the value StorePrefs compares
        // against; commit writes it synchronously.
        context.getSharedPreferences("stores", Context.MODE_PRIVATE).edit()
                .putLong("lastPreloadTime", dayAgo).commit();
        assertTrue(prefs.shouldPreload());
        // The true answer stores a new time, so an immediate second call is false.
        assertFalse(prefs.shouldPreload());
    }
}
