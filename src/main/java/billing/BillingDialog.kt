package billing

import android.app.Activity

/**
 * The go-premium dialog opened from a screen that has no bill manager of its own.
 */
class BillingDialog(activity: Activity, from: String) : BillingManager2(activity, from)
