package license

import android.content.Context
import android.content.pm.PackageManager
import license.service.LicenseServer

/**
 * Asks the store's licence server whether this install is licensed and keeps the answer.
 */
class LicenseManager {

    companion object {

        /**
         * Volatile, so an answer written on the callback's thread is seen on other threads.
         */
        @Volatile
        private var licensed = false

        fun initialize(context: Context) {
            // Reset first, so isLicensed stays false until this check answers.
            licensed = false
            val versionCode = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                0
            }
            LicenseServer().check(context.packageName, versionCode, object : LicenseServer.Callback {
                override fun onResponse(response: Int) {
                    // Any response but LICENSED leaves the install unlicensed.
                    licensed = response == LicenseServer.LICENSED
                }
            })
        }

        fun isLicensed(): Boolean = licensed

        /** Whether this is the licensed pro edition. */
        fun isPro(): Boolean = isLicensed()
    }
}
