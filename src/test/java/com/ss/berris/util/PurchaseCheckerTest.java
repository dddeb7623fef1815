/*
 * Tests PurchaseChecker.check against the package manager's answer for the MAIN/HOME intent. While
 * another launcher resolves as home, check and getState both give 0. Once that launcher is
 * removed, check gives 1.
 */
package com.ss.berris.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseCheckerTest {

    /**
     * Builds a resolve result whose activity belongs to pkg; for "com.other.launcher" it is named
     * "com.other.launcher.Home".
     */
    private static ResolveInfo home(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Home";
        return info;
    }

    @Test
    public void onlyThisAppAsDefaultHomeCounts() {
        Application app = RuntimeEnvironment.getApplication();
        PurchaseChecker checker = new PurchaseChecker(app);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

        // The shadow package manager now answers the home intent with the other launcher.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, home("com.other.launcher"));
        assertEquals(0, checker.check());
        // getState is expected to hold the result of the last check.
        assertEquals(0, checker.getState());

        // Removal is by package name, so afterwards the other launcher no longer resolves for the
        // home intent.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(intent, "com.other.launcher");
        assertEquals(1, checker.check());
    }
}
