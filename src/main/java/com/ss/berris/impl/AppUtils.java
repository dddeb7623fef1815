/*
 * Static helpers that read this app's package info, manifest meta-data, locale and storage
 * folders, using the CommonApplication instance unless a Context is passed in. The version code
 * and version tag are cached in static fields after the first successful lookup, while the other
 * meta-data getters ask the package manager on every call. The folder getters try external storage
 * first and then internal storage, creating the named subfolder and returning its path only when
 * it is readable and writable.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.common.CommonApplication;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    /**
     * -1 means not read yet; a failed lookup stores 0, so the query is not repeated.
     */
    private static int cachedVersionCode = -1;
    private static String cachedVersion;

    /**
     * When set, makes isDebugBuild true whatever the version code is.
     */
    public static boolean debugOverride = false;

    public static int getVersionCode() {
        if (cachedVersionCode == -1) {
            Context context = CommonApplication.getInstance();
            try {
                cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = 0;
            }
        }
        return cachedVersionCode;
    }

    public static String getFlavorName(Context context){
        String name = context.getPackageName();

        try{
            // Uses the last dot segment: a.b.pro gives b_pro, a.pro.hud gives pro_hud, a.b.c gives
            // c. A bare "pro" or "hud" has no segment before it, so the index -1 throws, the
            // exception is caught and the whole package name is returned.
            String[] names = name.split("\\.");
            String flavorName = names[names.length - 1];
            if ("hud".equals(flavorName)){
                if ("pro".equals(names[names.length - 2])){
                    flavorName = "pro_hud";
                }
            }else if("pro".equals(flavorName)){
                flavorName = names[names.length - 2]+ "_" + flavorName;
            }
            name = flavorName;
        }catch (Exception e){
            e.printStackTrace();
        }

        return name;
    }

    private static ApplicationInfo loadApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getThemeClassName() {
        ApplicationInfo ai = getOwnApplicationInfo();
        if (ai != null) {
            // Bundle.getString gives null when the key is missing; an empty string is returned
            // only when the application info can't be loaded.
            return ai.metaData.getString("THEME_CLASS_NAME");
        }
        return "";
    }

    public static String getApkPath() {
        return getFilesDirPath("APK");
    }

    public static boolean isDebugBuild() {
        // Odd version codes count as debug builds, so code 37 is debug and code 38 is release
        // unless debugOverride is set.
        return getVersionCode() % 2 == 1 || debugOverride;

    }

    /**
     * Returns null when neither the external nor the internal cache gives a readable, writable
     * folder.
     */
    public static String getCacheDirPath(String name) {
        Context ctx = CommonApplication.getInstance();
        File dir = ctx.getExternalCacheDir();
        if (dir != null) {
            dir = new File(dir, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }

        dir = ctx.getCacheDir();
        if (dir != null) {
            dir = new File(dir, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }

        return null;
    }

    public static String getFilesDirPath(String name) {
        Context ctx = CommonApplication.getInstance();
        File dir = ctx.getExternalFilesDir(null);
        if (dir != null) {
            dir = new File(dir, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }

        dir = ctx.getFilesDir();
        if (dir != null) {
            dir = new File(dir, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.canRead() && dir.canWrite()) {
                return dir.getAbsolutePath();
            }
        }

        // As a last resort uses the cache folders, so this result can also be null.
        return getCacheDirPath(name);
    }

    private static ApplicationInfo getOwnApplicationInfo() {
        return loadApplicationInfo(CommonApplication.getInstance());
    }

    public static String getInterstitialAgent() {
        ApplicationInfo ai = getOwnApplicationInfo();
        if (ai != null) {
            return ai.metaData.getString("AD_AGENT_INTERSTITIAL");
        }
        return "";
    }

    public static String getNativeAgent() {
        ApplicationInfo ai = getOwnApplicationInfo();
        if (ai != null) {
            return ai.metaData.getString("AD_AGENT_NATIVE");
        }
        return "";
    }

    public static String getRewardAgent() {
        ApplicationInfo ai = getOwnApplicationInfo();
        if (ai != null) {
            return ai.metaData.getString("AD_AGENT_REWARD");
        }
        return "";
    }

    public static boolean isChina() {
        // The comparison is case-sensitive, and a null tag gives false.
        return "china".equals(getVersionTag());
    }

    public static String getVersionTag() {
        // A null meta-data value is not cached, so the lookup runs again on later calls.
        if (cachedVersion == null){
            ApplicationInfo ai = getOwnApplicationInfo();
            if (ai != null) {
                cachedVersion = ai.metaData.getString("version");
            }
        }
        return cachedVersion;
    }

    public static String getStoreUrl(){
        // Both results are prefixes, and the caller appends the package name.
        if (isChina()){
            return "https://www.coolapk.com/apk/";
        }

        return "https://play.google.com/store/apps/details?id=";
    }

    public static String getCountry(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Not cached; gives an empty string when the package lookup fails.
     */
    public static String getVersionName() {
        try {
            Context context = CommonApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMetaData(String key){
        ApplicationInfo info = getOwnApplicationInfo();
        if (info != null)
            return info.metaData.getString(key);
        return "";
    }

}
