/*
 * Application subclass that installs multidex support when its base context attaches, and keeps a
 * static reference to itself, set in onCreate, so other code can get an application Context.
 */
package com.ss.common;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class CommonApplication extends MultiDexApplication {

    private static CommonApplication mInstance;

    public static Context getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

}
