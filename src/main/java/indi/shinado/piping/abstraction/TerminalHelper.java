package indi.shinado.piping.abstraction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;


/**
 * Opens the host's screens from a theme: the host's terminal activity shows the screen of the
 * given type (1 settings, 2 themes, 3 instant runs) with the arguments.
 */
public class TerminalHelper {

    public static final String HOST_ACTIVITY = "com.ss.berris.terminal.TerminalActivity";

    public static void go(Activity activity, int type, int flags) {
        go(activity, null, type, null, flags);
    }

    public static void go(Activity activity, String page, int type, Bundle args, int flags) {
        android.content.Intent intent = new android.content.Intent();
        // startActivity throws if the caller's own package has no activity of this name.
        intent.setClassName(activity.getPackageName(), HOST_ACTIVITY);
        if (args != null) intent.putExtras(args);
        // Set after the args are copied in, so a "type" inside args is always overwritten by the
        // given type.
        intent.putExtra("type", type);
        if (page != null) intent.putExtra("page", page);
        // Adds to the intent's flags rather than replacing them; 0 adds none.
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public static final String PAGE_ACTIVITY = "com.ss.berris.news.WebviewActivity";

    /**
     * Opens the link in the host's own page screen (WebviewActivity, extra "url").
     */
    public static void goBrowse(Context context, String url) {
        android.content.Intent intent = new android.content.Intent();
        // As with go, the page activity must be in the caller's own package.
        intent.setClassName(context.getPackageName(), PAGE_ACTIVITY);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
