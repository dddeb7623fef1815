package com.ss.common;

import android.content.Context;
import android.support.e.a_2;
import android.support.e.b_2;

public class CommonApplication extends b_2 {

    private static CommonApplication mInstance;

    /**
     * Null until onCreate has run, so calling this from attachBaseContext or earlier returns null.
     */
    public static Context getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext so the base context is already set.
        a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

}
