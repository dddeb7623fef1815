package com.ss.berris.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardThresholdTest {

    // The threshold is the remote config default (res/xml/remote_config_defaults.xml), read
    // through RemoteConfigManager; without the defaults it would be 0 and let everyone in.
    @Test
    public void fullAccessNeedsTheRemoteConfigPointsThreshold() {
        BerrisPrefs prefs = new BerrisPrefs(RuntimeEnvironment.getApplication());
        // 99 points is one short; adding 1 reaches 100 and grants access. The threshold is
        // therefore 100, checked as "at least".
        prefs.addPoints(99);
        assertFalse(prefs.hasFullAccess());
        prefs.addPoints(1);
        assertTrue(prefs.hasFullAccess());
    }
}
