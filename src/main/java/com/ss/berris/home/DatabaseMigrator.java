/*
 * Runs one-time local data changes guarded by flags in the "update" preferences file: the first
 * migrateLegacyThemes call deletes every stored Theme row, and later calls find the flag set and
 * do nothing.
 */
package com.ss.berris.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.query.Delete;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.berris.themes.Theme;

public final class DatabaseMigrator {

   private final BerrisPrefs berrisPrefs;
   private final SharedPreferences updatePrefs;

   public final void init() {}

   public final void migrateLegacyThemes() {
      boolean hasThemeUpdated148 = updatePrefs.getBoolean("update:148", false);
      if(!hasThemeUpdated148) {
         // The flag goes into the in-memory preferences before the delete runs, so a delete that
         // throws is not tried again on a later call.
         updatePrefs.edit().putBoolean("update:148", true).apply();
         (new Delete()).from(Theme.class).execute();
      }

   }

   public DatabaseMigrator(Context context) {
      this.berrisPrefs = new BerrisPrefs(context);
      this.updatePrefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
   }
}
