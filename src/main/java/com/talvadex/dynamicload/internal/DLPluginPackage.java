package com.talvadex.dynamicload.internal;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plug-in package: its name and where its classes and resources come from.
 */
public class DLPluginPackage {

    public String packageName;
    public ClassLoader classLoader;
    public AssetManager assetManager;
    public Resources resources;
    /** Theme style of the package's application, 0 for the host's own theme. */
    public int theme;

    /**
     * Theme 0 is given for the app's own package, which keeps the host's theme.
     */
    public DLPluginPackage(String packageName, ClassLoader classLoader, AssetManager assetManager, Resources resources, int theme) {
        this.packageName = packageName;
        this.classLoader = classLoader;
        this.assetManager = assetManager;
        this.resources = resources;
        this.theme = theme;
    }
}
