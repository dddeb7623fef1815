/*
 * Checks, under Robolectric with CommonApplication, that AppInitializer.initialize leaves
 * analytics and the cloud object store working. It logs a store event and looks for it among the
 * events FirebaseAnalytics has recorded, then saves an object and checks that it got an id and
 * that the store's file was written to the app's files dir.
 */
package app.setup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.berris.saas.LCObject;
import com.ss.berris.store.StoreLogger;
import com.ss.common.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import indi.shinado.piping.saas.ISucceedCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class AppInitializerTest {

    // After start-up, events reach the analytics trackers and the cloud store keeps objects in
    // the app's files dir.
    @Test
    public void startUpServicesAreReady() {
        Context context = RuntimeEnvironment.getApplication();
        AppInitializer.initialize(context);

        StoreLogger.INSTANCE.logStore(context, "open");
        // The event is recorded under the name stores2, with the logged text under the key value.
        assertTrue(FirebaseAnalytics.getInstance(context).getRecorded().contains("stores2 {value=open}"));

        final String[] id = new String[1];
        LCObject reminder = new LCObject();
        reminder.setName("Reminder");
        reminder.put("uName", "neo");
        reminder.save(new ISucceedCallback() {
            @Override
            public void onSucceed(String s) {
                id[0] = s;
            }

            @Override
            public void onFail(String s) {
            }
        });
        // The save answers through the main looper, so the looper must run before id is read.
        ShadowLooper.idleMainLooper();
        assertNotNull(id[0]);
        assertTrue(new java.io.File(context.getFilesDir(), "avoscloud.json").exists());
    }
}
