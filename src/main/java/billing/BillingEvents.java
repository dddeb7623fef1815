package billing;

import android.content.Context;
import android.util.Log;

/**
 * Logs the steps of the billing flows: where a flow was opened from and what happened.
 */
public final class BillingEvents {

    private static final String TAG = "Billing";

    private BillingEvents() {
    }

    /**
     * Events go to the debug log under the tag "Billing", as "<from>: <event>", e.g. "settings:
     * show".
     */
    public static void log(Context context, String from, String event) {
        Log.d(TAG, from + ": " + event);
    }

    public static void log(Context context, String event) {
        Log.d(TAG, event);
    }
}
