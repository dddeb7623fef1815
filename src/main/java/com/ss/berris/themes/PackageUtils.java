package com.ss.berris.themes;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ss.berris.util.StoreOpener;

import dimension.DimensionHelper;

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
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openInMarket(Context context, String packageName) {
        StoreOpener.open(context, DimensionHelper.Companion.build(context, packageName));
    }
}
