/*
 * Stores which theme launcher to start as a package and class pair in the "e_launcher"
 * preferences: saveTheme writes a Theme's pair and getLaunchIntent rebuilds a DLIntent from it.
 */
package com.ss.berris.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvadex.dynamicload.internal.DLIntent;
import com.ss.berris.impl.AppUtils;
import com.ss.berris.themes.Theme;

public class LauncherPrefs {

    private Context context;
    private SharedPreferences prefs;

    public LauncherPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("e_launcher", Context.MODE_PRIVATE);
    }

    public DLIntent getLaunchIntent(){
        // Until a theme is saved, falls back to this app's own package and the THEME_CLASS_NAME
        // manifest meta-data class.
        String pkg = prefs.getString("e_package", context.getPackageName());
        String className = prefs.getString("launcher_class", AppUtils.getThemeClassName());
        return new DLIntent(pkg, className);
    }

    public void saveTheme(Theme theme){
        prefs.edit().putString("e_package", theme.getPackageName())
                .putString("launcher_class", theme.getClassName())
                .apply();
    }

}
