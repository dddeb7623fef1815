/*
 * Runs one-time app startup from a Context. It sets up the cloud backend and the file downloader
 * first, turns on extra Facebook SDK logging only in debug builds, registers two analytics
 * trackers, and starts the remote config fetch last.
 */
package app.setup;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.liulishuo.filedownloader.FileDownloader;
import com.ss.berris.analytics.Analytics;
import com.ss.berris.impl.AppUtils;

public class AppInitializer {

    public static void initialize(Context context) {
        AVOSCloud.initialize(context, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);
        FileDownloader.setup(context);
        if (AppUtils.isDebugBuild()) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        Analytics.register(new EventAnalyticsTracker());
        Analytics.register(new ScreenAnalyticsTracker());

        // Any exception from remote config setup is printed and swallowed, so startup still
        // finishes.
        try {
            new RemoteConfigManager().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
