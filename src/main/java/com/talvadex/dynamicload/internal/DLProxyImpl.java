package com.talvadex.dynamicload.internal;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.talvadex.dynamicload.DLBasePluginActivity;
import com.talvadex.dynamicload.DLPlugin;
import com.talvadex.log.LogUtil;

/**
 * Creates the plug-in activity named by the intent inside the host's proxy activity and joins the
 * two.
 */
public class DLProxyImpl {

    public static final String EXTRA_PACKAGE = "extra.package";
    public static final String EXTRA_CLASS = "extra.class";

    /**
     * The host activity that shows a plug-in.
     */
    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);

        String getTargetPackageName();

        void onTargetCreated();
    }

    private final Activity mProxyActivity;
    private DLPluginPackage mPluginPackage;
    private Resources.Theme mTheme;

    public DLProxyImpl(Activity activity) {
        mProxyActivity = activity;
    }

    /**
     * Returns false when the package isn't loaded or the class can't be created and started.
     */
    public boolean onCreate(Intent intent) {
        String packageName = intent.getStringExtra(EXTRA_PACKAGE);
        String className = intent.getStringExtra(EXTRA_CLASS);
        DLPluginManager pluginManager = DLPluginManager.getInstance(mProxyActivity);
        // Finds only packages already loaded, or the app's own; a plug-in's APK must go through
        // loadApk first.
        mPluginPackage = pluginManager.getPackage(packageName);
        // No package or no class name: fails before anything is created.
        if (mPluginPackage == null || className == null) {
            LogUtil.debug("DLProxyImpl", "no plugin package " + packageName);
            return false;
        }
        try {
            Class<?> cls = mPluginPackage.classLoader.loadClass(className);
            // The class needs a public no-argument constructor and must implement DLPlugin;
            // otherwise the catch below returns false.
            DLPlugin plugin = (DLPlugin) cls.newInstance();
            ((DLProxy) mProxyActivity).attach(plugin, pluginManager);
            // Both sides are joined before onCreate, so the plug-in's forwarding to the proxy
            // works from its first line.
            plugin.attach(mProxyActivity, mPluginPackage);

            // A copy, so adding EXTRA_FROM leaves the intent's extras unchanged; no extras gives
            // an empty bundle.
            Bundle bundle = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            // Marks the plug-in external, so its window and context calls go to the proxy.
            bundle.putInt(DLBasePluginActivity.EXTRA_FROM, DLBasePluginActivity.FROM_EXTERNAL);
            plugin.onCreate(bundle);
            // a theme created after the host has started (its boot text typed first) catches up
            if (mProxyActivity instanceof LifecycleOwner) {
                Lifecycle.State state = ((LifecycleOwner) mProxyActivity).getLifecycle().getCurrentState();
                // STARTED before RESUMED, the order the platform itself would use.
                if (state.isAtLeast(Lifecycle.State.STARTED)) plugin.onStart();
                if (state.isAtLeast(Lifecycle.State.RESUMED)) plugin.onResume();
            }
            ((DLProxy) mProxyActivity).onTargetCreated();
            return true;
        } catch (Exception e) {
            // Any failure gives false, and onTargetCreated is then not called.
            e.printStackTrace();
            return false;
        }
    }

    public AssetManager getAssets() {
        // Null until onCreate has found a package.
        return mPluginPackage == null ? null : mPluginPackage.assetManager;
    }

    public Resources getResources() {
        return mPluginPackage == null ? null : mPluginPackage.resources;
    }

    public ClassLoader getClassLoader() {
        return mPluginPackage == null ? null : mPluginPackage.classLoader;
    }

    /**
     * Null for the app's own package, whose activity keeps the host's theme.
     */
    public Resources.Theme getTheme() {
        // Built once from the package's own resources and then reused; theme 0 leaves it null.
        if (mTheme == null && mPluginPackage != null && mPluginPackage.theme != 0) {
            mTheme = mPluginPackage.resources.newTheme();
            mTheme.applyStyle(mPluginPackage.theme, true);
        }
        return mTheme;
    }
}
