/*
 * Robolectric test of DatabaseMigrator on an ActiveAndroid database. It saves Theme rows, runs the
 * migration and checks that the table is empty. It then saves one more row and runs a fresh
 * migrator to show that the second run leaves that row alone.
 */
package com.ss.berris.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ss.berris.themes.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseMigratorTest {

    /**
     * Saves the row at once, so each call adds one Theme to the table.
     */
    private static Theme theme(String packageName) {
        Theme theme = new Theme();
        theme.setPackageName(packageName);
        theme.save();
        return theme;
    }

    // SplashActivity's migration deletes the legacy Theme rows once, and only once
    @Test
    public void legacyThemesAreDeletedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // ActiveAndroid must be initialized before theme() saves or Select reads any rows.
        ActiveAndroid.initialize(context, false);
        theme("legacy.one");
        theme("legacy.two");

        new DatabaseMigrator(context).migrateLegacyThemes();
        assertTrue(new Select().from(Theme.class).execute().isEmpty());

        theme("kept");
        // This is a new DatabaseMigrator instance, so the record that the migration already ran
        // must be kept outside the object itself.
        new DatabaseMigrator(context).migrateLegacyThemes();
        java.util.List<Theme> left = new Select().from(Theme.class).execute();
        assertEquals(1, left.size());
        assertEquals("kept", left.get(0).getPackageName());
    }
}
