// Stand-in for the LeanCloud (AVOS) cloud SDK, which the registry does not serve: instead of a
// server it keeps the objects in a local JSON file. The file is the system property
// "avoscloud.data" when set, else avoscloud.json in the app's files dir; a run can put objects in
// it beforehand ({"ClassName": [{"objectId": ..., "updatedAt": "2020-01-01T00:00:00.000Z", ...}]}).
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class AVOSCloud {

    public static final String DATA_FILE_PROPERTY = "avoscloud.data";

    private static Context context;
    private static boolean debugLogEnabled;

    private AVOSCloud() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        // applicationId and clientKey are ignored.
        AVOSCloud.context = context.getApplicationContext();
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    static File dataFile() throws AVException {
        String path = System.getProperty(DATA_FILE_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        if (context == null) {
            throw new AVException(AVException.NOT_INITIALIZED, "AVOSCloud.initialize has not been called");
        }
        return new File(context.getFilesDir(), "avoscloud.json");
    }

    static void log(String message) {
        if (debugLogEnabled) {
            Log.d("AVOSCloud", message);
        }
    }
}
