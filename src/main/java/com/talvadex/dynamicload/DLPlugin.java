/*
 * Contract the host's proxy activity uses to drive a plug-in activity that the system never
 * started itself. The proxy calls attach first and then onCreate with a bundle marked as external,
 * and afterwards passes each of its own lifecycle and input callbacks on. Methods that return a
 * boolean report whether the plug-in handled the event.
 */
package com.talvadex.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.talvadex.dynamicload.internal.DLPluginPackage;

/**
 * The plug-in side of the dynamic load: the host's proxy activity hands every lifecycle call on
 * through this interface.
 */
public interface DLPlugin {

    /**
     * The bundle holds a copy of the starting intent's extras plus EXTRA_FROM, rather than any
     * saved state.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Must come before onCreate, so that forwarded calls already have a proxy to go to.
     */
    void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    void onSaveInstanceState(Bundle outState);

    void onNewIntent(Intent intent);

    void onRestoreInstanceState(Bundle savedInstanceState);

    boolean onTouchEvent(MotionEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
