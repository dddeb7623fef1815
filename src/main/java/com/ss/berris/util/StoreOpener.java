package com.ss.berris.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

/**
 * Opens store pages, web pages and e-mail through intents.
 */
public class StoreOpener {

    private static final String MARKET = "market://details";
    private static final String WEB_STORE = "https://play.google.com/store/apps/details";

    /**
     * Opens the url in the app that handles it. A store link with no store app to take it opens
     * as the web store page.
     */
    public static void open(Context context, String url) {
        // A null or empty url opens nothing.
        if (url == null || url.isEmpty()) return;
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url))) && url.startsWith(MARKET)) {
            // If the web fallback also fails, it is only logged.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE + url.substring(MARKET.length()))));
        }
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    public static boolean isValidUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** The site's name from the url's host: "https://www.google.com/search?q=" gives "Google". */
    public static String getDisplayName(String url) {
        String host = Uri.parse(url).getHost();
        // A url with no host, such as a plain word, is returned unchanged.
        if (host == null || host.isEmpty()) return url;
        if (host.startsWith("www.")) host = host.substring(4);
        int dot = host.indexOf('.');
        String name = dot > 0 ? host.substring(0, dot) : host;
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    /**
     * Returns false instead of throwing when no app handles the intent.
     */
    private static boolean start(Context context, Intent intent) {
        // NEW_TASK lets callers pass a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("StoreOpener", "no app for " + intent.getData());
            return false;
        }
    }
}
