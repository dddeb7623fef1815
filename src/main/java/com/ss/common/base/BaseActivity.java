package com.ss.common.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base of the host's plain screens (splash, web pages).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void logMessage(String message) {
        // valueOf turns a null message into "null", so it is still logged.
        Log.d(getClass().getSimpleName(), String.valueOf(message));
    }
}
