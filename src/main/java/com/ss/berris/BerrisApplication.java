package com.ss.berris;

import com.activeandroid.ActiveAndroid;
import com.ss.aris.open.OpenDefaultApplication;
import com.ss.berris.impl.AppUtils;
import com.ss.common.Logger;

import app.setup.AppInitializer;

/**
 * Process-wide setup. Logging flags follow the debug build state, and debugOverride is forced off
 * before that check.
 */
public class BerrisApplication extends OpenDefaultApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.debugOverride = false;

        boolean debug = AppUtils.isDebugBuild();
        com.talvadex.a.a_2.a = debug;
        Logger.shouldLog = debug;
        com.ss.aris.open.util.Logger.shouldLog = debug;

        // ActiveAndroid is initialised before AppInitializer.
        ActiveAndroid.initialize(this, false);

        AppInitializer.initialize(this);

        com.b.a.b.d_2 config = new com.b.a.b.d_2.a_2(this).a();

        com.b.a.b.c_2.a().a(config);
    }
}
