package dimension

import android.app.Activity
import android.content.Context
import android.content.Intent
import billing.BillingManager
import java.net.URLEncoder

/**
 * Connects billing for the home screen, and builds and reads the links the program passes around:
 * store links (with the referrer that tells where an install came from), incoming links that
 * carry a script, and purchase order ids.
 */
class DimensionHelper(private val activity: Activity, private val billingManager: BillingManager) {

    /** Connects billing, so purchases started from this screen can run. */
    fun setup() {
        billingManager.setup(activity)
    }

    /** Billing reports purchases through its listener, so no activity result is for this helper. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {

        // a store order id, with the renewal count that renewed orders end with
        private val ORDER_ID = Regex("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}(\\.\\.\\d+)?")

        /** Calls back with the script an incoming link carries in its "script" parameter, or null. */
        fun resolve(activity: Activity, intent: Intent?, callback: (String?) -> Unit) {
            // A missing intent, or one without a data URI, yields null here.
            val script = intent?.data?.getQueryParameter("script")
            // An empty parameter counts as none, so the callback gets either null or a non-empty
            // script.
            callback(if (script.isNullOrEmpty()) null else script)
        }

        /** Whether the widget stays locked for users without full access. */
        fun isLockEnabled(): Boolean = true

        /**
         * Null is never an order id. The whole string must match, e.g. "GPA.1234-5678-9012-34567",
         * or "GPA.1234-5678-9012-34567..3" for a renewed order.
         */
        fun isValidOrderId(orderId: String?): Boolean = orderId != null && ORDER_ID.matches(orderId)

        /** The store page of the package. */
        fun build(context: Context?, pkg: String): String = "market://details?id=$pkg"

        /** This app's own package: the launcher the themes belong to. */
        fun getPackageName(context: Context): String = context.packageName

        fun resolveLink(context: Context?, pkg: String): String = build(context, pkg)

        /** The store page of the package, telling the installed theme which configs it came from. */
        fun getRefererUrl(context: Context?, pkg: String, configs: String): String =
            build(context, pkg) + "&referrer=" + URLEncoder.encode("original=$configs", "UTF-8")

        fun buildRefererUrl(context: Context?, pkg: String, configs: String): String =
            getRefererUrl(context, pkg, configs)
    }
}
