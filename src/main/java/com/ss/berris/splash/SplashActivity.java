/*
 * Runs the app's startup steps and then opens Home. onCreate initializes the activity, logs a
 * "splash" event, migrates legacy themes and marks the first install, all before any link is
 * resolved. It then hands the launch intent to DimensionHelper, whose callback passes the resolved
 * script to startHome. startHome launches Home with the script attached and closes the splash
 * screen.
 */
package com.ss.berris.splash;

import android.content.Intent;
import android.os.Bundle;

import com.ss.berris.analytics.Analytics;
import com.ss.berris.home.DatabaseMigrator;
import com.ss.berris.home.Home;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.common.base.ActivityHelper;
import com.ss.common.base.BaseActivity;

import dimension.DimensionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SplashActivity extends BaseActivity {

    private final void checkDynamicLink() {
        logMessage("checking dynamic link...");
        // Home is opened from the callback, not here, so the splash stays up until resolution
        // finishes.
        DimensionHelper.Companion.resolve(this, getIntent(), new ScriptLinkCallback());
    }

    private final void startHome(String script) {
        Intent intent = new Intent(this, Home.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Without a resolved script no extra is added, so Home can tell a plain launch from a
        // linked one.
        if (script != null) intent.putExtra("extra.script", script);
        Bundle extras = intent.getExtras();
        logMessage(extras != null ? extras.toString() : null);
        startActivity(intent);
        // Finishing removes the splash from the back stack, and the zero transition after it
        // matches the no-animation flag on the outgoing intent.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initActivity(this);
        Analytics.logEvent(this, "splash");
        BerrisPrefs prefs = new BerrisPrefs(this);
        DatabaseMigrator migrator = new DatabaseMigrator(this);
        migrator.migrateLegacyThemes();
        prefs.markFirstInstalled();
        checkDynamicLink();
    }

    /**
     * Static bridge that lets the inner callback reach the private startHome.
     */
    public static final void onScriptLink(SplashActivity a, String it) {a.startHome(it);}

    // Receives the script resolved from the incoming link (may be null) and opens Home
    private final class ScriptLinkCallback implements Function1<String, Unit> {

        @Override
        public Unit invoke(String it) {
            onScriptLink(SplashActivity.this, it);
            return Unit.INSTANCE;
        }
    }
}
