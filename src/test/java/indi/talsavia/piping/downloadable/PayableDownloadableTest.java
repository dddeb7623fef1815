/*
 * Checks, against an ActiveAndroid database opened for the Robolectric app, that a
 * PayableDownloadable saved and then changed through update is read back by server id with its new
 * values. The nested Plugin gives it a table named Plugins and fixed prefix and suffix values.
 */
package indi.talsavia.piping.downloadable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.annotation.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayableDownloadableTest {

    @Table(name = "Plugins")
    public static class Plugin extends PayableDownloadable {
        @Override
        protected String getPrefix() {
            return "p";
        }

        @Override
        protected String getSuffix() {
            return "";
        }
    }

    // Rows are found by server id; update rewrites the stored fields but keeps cId
    @Test
    public void updatedRowIsFoundByServerId() {
        // The database must be initialized before save, which opens the model's table through it.
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication(), false);
        Plugin plugin = new Plugin();
        plugin.sid = 7;
        plugin.name = "Snake";
        plugin.url = "https://example.org/snake.apk";
        plugin.save();

        plugin.name = "Snake 2";
        plugin.pricing = "$1";
        plugin.versionCode = 3;
        plugin.update();

        // getById takes the server id, 7, not the row id, and an unknown one, 8, gives null.
        Plugin stored = new Plugin().getById(7);
        assertEquals("Snake 2", stored.name);
        assertEquals("$1", stored.pricing);
        assertEquals(3, stored.versionCode);
        assertEquals("https://example.org/snake.apk", stored.url);
        assertNull(new Plugin().getById(8));
    }
}
