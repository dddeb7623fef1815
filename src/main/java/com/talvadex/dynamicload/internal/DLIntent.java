package com.talvadex.dynamicload.internal;

/**
 * Names the plug-in to start: its package and the activity class in it.
 */
public class DLIntent {

    private String pluginPackage;
    private String pluginClass;

    /**
     * Both names are kept as given; nothing here checks that the package is loaded.
     */
    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
