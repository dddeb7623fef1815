/*
 * Application startup turns logging on in three loggers only for debug builds, after clearing the
 * debug override so the build check alone decides. It then initializes ActiveAndroid, the app
 * initializer and the image loader with its default configuration.
 */
package com.ss.berris;

import com.activeandroid.ActiveAndroid;
import com.ss.aris.open.OpenDefaultApplication;
import com.ss.berris.impl.AppUtils;
import com.ss.common.Logger;

import app.setup.AppInitializer;

public class BerrisApplication extends OpenDefaultApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.debugOverride = false;

        boolean debug = AppUtils.isDebugBuild();
        com.talvadex.log.LogUtil.enabled = debug;
        Logger.shouldLog = debug;
        com.ss.aris.open.util.Logger.shouldLog = debug;

        ActiveAndroid.initialize(this, false);

        AppInitializer.initialize(this);

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this).build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }
}
