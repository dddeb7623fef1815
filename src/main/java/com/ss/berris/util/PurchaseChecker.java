package com.ss.berris.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/**
 * Checks whether this app is the default home screen, and asks the user to make it so.
 */
public class PurchaseChecker {

    private final Context context;

    public PurchaseChecker(Context context) {
        this.context = context;
    }

    /** 1 when this app is the default home screen, else 0. */
    public int check() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // When no default home app is set, this resolves to the system chooser, whose package
        // differs, so the result is 0.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName)) {
            return 1;
        }
        return 0;
    }

    /**
     * Same as check; the result is worked out fresh on every call.
     */
    public int getState() {
        return check();
    }

    /** Opens the system's home-app setting, or the home chooser where there is none. */
    public void requestDefaultLauncher() {
        Intent settings = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(settings);
        } catch (ActivityNotFoundException e) {
            // Starting the plain home intent lets the system offer its own choice of home app.
            context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
