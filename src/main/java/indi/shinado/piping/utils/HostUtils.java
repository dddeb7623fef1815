package indi.shinado.piping.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app that runs theme packages.
 */
public class HostUtils {

    /**
     * The store page of the host, with the theme's package as the install referrer.
     */
    public static String getHostBaseUrl(Context context, String hostPackage, String themePackage) {
        // theme%3D is the encoded "theme=", so the store receives the referrer
        // theme=<themePackage>.
        return "https://play.google.com/store/apps/details?id=" + hostPackage + "&referrer=theme%3D" + themePackage;
    }

    /**
     * The host's version code: the app this context runs in, 0 when unknown.
     */
    public static int getHostVersionCode(Context context) {
        try {
            // Reads the context's own package, which is 0 if the system has no record of it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
