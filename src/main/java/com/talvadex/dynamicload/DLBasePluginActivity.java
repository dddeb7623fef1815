/*
 * Lets one activity class run either on its own as an ordinary activity or inside a host's proxy
 * activity. The mode is read from the bundle given to onCreate: the proxy loader puts EXTRA_FROM =
 * FROM_EXTERNAL there, and a system start leaves it at FROM_INTERNAL. The host calls attach before
 * onCreate, so `that` already points at the proxy when the first forwarded call arrives. In
 * external mode, window, resource, context and start calls go to the proxy, the activity the
 * system really runs. Lifecycle and input callbacks skip the platform's own handling, so
 * subclasses can call super freely in either mode.
 */
package com.talvadex.dynamicload;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talvadex.dynamicload.internal.DLPluginPackage;

/**
 * Base of a plug-in activity. Started on its own (mFrom == FROM_INTERNAL) it is an ordinary
 * activity; loaded by the host (mFrom == FROM_EXTERNAL) it has no window or context of its own,
 * so it hands those calls on to the host's proxy activity, `that`.
 */
public abstract class DLBasePluginActivity extends Activity implements DLPlugin {

    /**
     * Key read from the bundle passed to onCreate; the same key also names the mode value put into
     * that bundle by the proxy loader.
     */
    public static final String EXTRA_FROM = "extra.from";
    public static final int FROM_INTERNAL = 0;
    public static final int FROM_EXTERNAL = 1;

    /** The activity that shows this plug-in: the host's proxy, or this activity itself. */
    protected Activity that;
    /**
     * Starts as internal and changes only in onCreate, so any forwarding check made before
     * onCreate behaves as for an ordinary activity.
     */
    protected int mFrom = FROM_INTERNAL;
    protected DLPluginPackage mPluginPackage;

    /**
     * Called by the host before onCreate; in internal mode onCreate later replaces `that` with
     * this activity.
     */
    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        that = proxyActivity;
        mPluginPackage = pluginPackage;
    }

    private boolean external() {
        return mFrom == FROM_EXTERNAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A first system start has no bundle, and a system restore has no EXTRA_FROM key, so both
        // keep FROM_INTERNAL.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt(EXTRA_FROM, FROM_INTERNAL);
        }
        // Only an activity the system started runs the platform's onCreate; a plug-in instance
        // leaves that to the proxy.
        if (!external()) {
            super.onCreate(savedInstanceState);
            // Subclass code can use `that` in either mode without checking which mode it is in.
            that = this;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (external()) that.setContentView(layoutResID);
        else super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (external()) that.setContentView(view);
        else super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (external()) that.setContentView(view, params);
        else super.setContentView(view, params);
    }

    /**
     * In external mode the layout was set on the proxy by setContentView above, so views are
     * looked up in the proxy's window.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (external()) return that.findViewById(id);
        return super.findViewById(id);
    }

    @Override
    public Intent getIntent() {
        if (external()) return that.getIntent();
        return super.getIntent();
    }

    /**
     * Resources, assets, theme and class loader all come from whatever the proxy returns for them.
     */
    @Override
    public Resources getResources() {
        if (external()) return that.getResources();
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        if (external()) return that.getAssets();
        return super.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        if (external()) return that.getTheme();
        return super.getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        if (external()) return that.getClassLoader();
        return super.getClassLoader();
    }

    @Override
    public String getPackageName() {
        if (external()) return that.getPackageName();
        return super.getPackageName();
    }

    @Override
    public PackageManager getPackageManager() {
        if (external()) return that.getPackageManager();
        return super.getPackageManager();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (external()) return that.getApplicationInfo();
        return super.getApplicationInfo();
    }

    @Override
    public Context getApplicationContext() {
        if (external()) return that.getApplicationContext();
        return super.getApplicationContext();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (external()) return that.getSharedPreferences(name, mode);
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public Object getSystemService(String name) {
        if (external()) return that.getSystemService(name);
        return super.getSystemService(name);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (external()) return that.getLayoutInflater();
        return super.getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        if (external()) return that.getWindow();
        return super.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        if (external()) return that.getWindowManager();
        return super.getWindowManager();
    }

    /**
     * Activity starts, services, broadcasts and receivers go through the proxy, the component that
     * is really registered and running.
     */
    @Override
    public void startActivity(Intent intent) {
        if (external()) that.startActivity(intent);
        else super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (external()) that.startActivityForResult(intent, requestCode);
        else super.startActivityForResult(intent, requestCode);
    }

    @Override
    public ComponentName startService(Intent service) {
        if (external()) return that.startService(service);
        return super.startService(service);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (external()) that.sendBroadcast(intent);
        else super.sendBroadcast(intent);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (external()) return that.registerReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (external()) that.unregisterReceiver(receiver);
        else super.unregisterReceiver(receiver);
    }

    /**
     * In external mode this closes the proxy, which ends the plug-in together with it.
     */
    @Override
    public void finish() {
        if (external()) that.finish();
        else super.finish();
    }

    /**
     * In external mode each lifecycle callback is a no-op here; subclasses add their own work
     * after calling super.
     */
    @Override
    public void onStart() {
        if (!external()) super.onStart();
    }

    @Override
    public void onRestart() {
        if (!external()) super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!external()) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        if (!external()) super.onResume();
    }

    @Override
    public void onPause() {
        if (!external()) super.onPause();
    }

    @Override
    public void onStop() {
        if (!external()) super.onStop();
    }

    @Override
    public void onDestroy() {
        if (!external()) super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!external()) super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!external()) super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!external()) super.onNewIntent(intent);
    }

    /**
     * False tells the proxy that the event was not handled, so it can apply its own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!external()) return super.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!external()) return super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (!external()) super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!external()) super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        if (!external()) super.onBackPressed();
    }

    /**
     * Returning false in external mode means no options menu is shown for the plug-in.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!external()) return super.onCreateOptionsMenu(menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!external()) return super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!external()) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
