/*
 * Loads plug-in APK files into class loaders and resources, caching one entry per package name in
 * a process-wide singleton. loadApk reads and registers a package from a file path. getPackage
 * later looks it up by name, which is how the proxy finds the classes to start. The app's own
 * package is served from the app's own loader and resources, without loading its APK a second
 * time.
 */
package com.talvadex.dynamicload.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.HashMap;

import dalvik.system.DexClassLoader;

/**
 * Keeps the loaded plug-in packages by name. The app's own package is always there: its classes
 * and resources are the app's own.
 */
public class DLPluginManager {

    /**
     * Lazily created on the first getInstance call, under the class lock.
     */
    private static DLPluginManager instance;

    private final Context context;
    private final HashMap<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        // The application context is kept so that the singleton does not hold on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /**
     * Loads the APK at the path; an unreadable path loads nothing and returns null.
     */
    public DLPluginPackage loadApk(String dexPath) {
        if (dexPath == null) return null;
        PackageManager pm = context.getPackageManager();
        // Parses the archive without installing it; null means the file is not a readable package.
        PackageInfo info = pm.getPackageArchiveInfo(dexPath, 0);
        if (info == null) return null;
        // The app's own APK maps to the app's own entry rather than to a second copy of its
        // classes.
        if (info.packageName.equals(context.getPackageName())) {
            return getPackage(info.packageName);
        }
        // Packages are cached by name, so a later path with the same package name returns the
        // first load.
        DLPluginPackage pluginPackage = packages.get(info.packageName);
        if (pluginPackage != null) return pluginPackage;
        try {
            ApplicationInfo appInfo = info.applicationInfo;
            // Archive info carries no source paths, and the resources are read from these fields.
            appInfo.sourceDir = dexPath;
            appInfo.publicSourceDir = dexPath;
            Resources resources = pm.getResourcesForApplication(appInfo);
            // Optimized dex goes in the app's private "dex" directory; the app's loader is the
            // parent, so classes it has are resolved from the host first.
            ClassLoader loader = new DexClassLoader(dexPath, context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context.getClassLoader());
            pluginPackage = new DLPluginPackage(info.packageName, loader, resources.getAssets(), resources, appInfo.theme);
            packages.put(info.packageName, pluginPackage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        DLPluginPackage pluginPackage = packages.get(packageName);
        // Only the app's own package is created on demand; any other name stays null until loadApk
        // has registered it.
        if (pluginPackage == null && context.getPackageName().equals(packageName)) {
            // Theme 0 makes the proxy's theme lookup return null, so the host's own theme stays in
            // use.
            pluginPackage = new DLPluginPackage(packageName, context.getClassLoader(), context.getAssets(), context.getResources(), 0);
            packages.put(packageName, pluginPackage);
        }
        return pluginPackage;
    }
}
