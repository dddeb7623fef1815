package com.ss.berris.themes;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-package helpers for themes (also called under com.ss.berris.utils, pointed here).
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * The path of the installed package's APK, or null when it is not installed.
     */
    public static String getApkPath(String packageName, Context context) {
        try {
            // sourceDir is the path of the base APK; flags 0 asks for no extra information.
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
