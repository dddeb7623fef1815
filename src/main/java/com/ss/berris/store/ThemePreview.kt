/*
 * Drives the store screen for one theme: it fills a name view, a tag row and a button row
 * according to whether the theme's package is installed, downloaded, applied, free or has a newer
 * version. start registers a package broadcast receiver and then builds the views through
 * updateButtons, which install and removal broadcasts and finished purchases call again. Download
 * callbacks patch only the download button in place. Each button starts one action: downloading,
 * opening the system installer, buying through PurchaseFlow, applying, launching the theme, or
 * uninstalling. destroy cancels the download and unregisters the receiver, and isDestroyed makes
 * late purchase callbacks do nothing.
 */
package com.ss.berris.store

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import billing.PurchaseFlow

import com.ss.a2is.pro.hud.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.themes.PackageUtils
import com.ss.berris.home.LauncherPrefs
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeDownloader
import com.ss.common.Logger

import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.config.InternalConfigs

import java.io.File

/**
 * context is an Activity because the buttons call startActivity on it without adding a new-task
 * flag.
 */
class ThemePreview(private val context: Activity, val theme: Theme, private val billingManager: IBillManager, val buttonGroup: ViewGroup, private val tagGroup: ViewGroup, private val nameTv: TextView) {

    private val logTag = "ThemePreviewImpl"

    private val downloader = ThemeDownloader(context)
    private val pluginPackage = LauncherPrefs(context).launchIntent.getPluginPackage()
    /**
     * Set only by destroy and read by the purchase callback, so a purchase that finishes after the
     * screen is gone does not touch the views.
     */
    var isDestroyed: Boolean = false
        private set
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pm = context.packageManager
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                // Package broadcasts carry a URI of the form "package:<name>", so removing the
                // scheme prefix leaves the bare package name.
                val pkgName = intent.dataString.replace("package:", "")
                val ai: ApplicationInfo?
                try {
                    // The lookup also confirms the package is really present; if it cannot be
                    // found, the broadcast is ignored.
                    ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    return
                }

                // Broadcasts about other packages are ignored, so only this theme's install or
                // removal rebuilds the screen.
                if (ai?.packageName != theme.packageName) {
                    return
                }

                updateButtons(true)
            } else if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
                val pkgName = intent.dataString.replace("package:", "")
                if (pkgName != theme.packageName) {
                    return
                }

                updateButtons(false)
            }
        }
    }

    private fun createTagFromResource(resId: Int): View {
        val text = context.getString(resId)
        return createTagView(text)
    }

    private fun createTagView(text: String): View {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_tag, tagGroup, false) as TextView
        tv.text = text
        return tv
    }

    /**
     * Launches the theme's main activity in preview mode.
     */
    private fun launchTheme(theme: Theme) {
        Analytics.sendEvent(context, logTag, "Try", theme.name)
        val launchMain = Intent()
        launchMain.component = ComponentName(theme.packageName, theme.className)
        launchMain.putExtra("fromPreview", true)
        context.startActivity(launchMain)
    }

    /**
     * Rebuilds the tags and buttons for the current state of the theme.
     */
    private fun updateButtons(installed: Boolean) {
        // Both groups are cleared before anything is added, so calling this again after a
        // broadcast or purchase never duplicates tags or buttons.
        nameTv.text = theme.name
        tagGroup.removeAllViews()
        buttonGroup.removeAllViews()
        addTagViews()

        val updateAvailable = isUpdateAvailable()

        // Example: a paid theme that is installed but not applied, with a newer store version,
        // gets Buy, Try, Update and Uninstall buttons, plus its feature tags and the installed
        // tag.
        if (isApplied) {
            tagGroup.addView(createTagFromResource(R.string.applied))
            if (updateAvailable) {
                addUpdateButton()
            }
        } else {
            if (installed) {
                if (theme.isFree) {
                    addApplyButton()
                } else {
                    addBuyButton()
                }

                addTryButton()
                tagGroup.addView(createTagFromResource(R.string.installed))
                if (updateAvailable) {
                    addUpdateButton()
                }
            } else {
                // These branches return early, so a theme that is not installed never gets an
                // Uninstall button; it shows Install when the file is already downloaded,
                // otherwise Download.
                if (theme.isDownloaded) {
                    addInstallButton()
                    return
                } else {
                    addDownloadButton()
                    return
                }
            }
        }

        addUninstallButton()
    }

    private fun logDebug(msg: String) {
        Logger.d(logTag, msg)
    }

    private fun uninstallTheme(theme: Theme): Boolean {
        if (PackageUtils.isInstalled(context, theme.packageName)) {
            // This only opens the system uninstall dialog; the removal broadcast later rebuilds
            // the buttons. The click listener ignores the returned Boolean.
            context.startActivity(Intent(Intent.ACTION_DELETE, Uri.fromParts("package", theme.packageName, null)))
            return true
        }
        return false
    }

    private fun openApkInstaller(theme: Theme) {
        val intent = Intent(Intent.ACTION_VIEW)

        val authority = context.applicationContext.packageName + ".provider"

        // FileProvider.getUriForFile throws IllegalArgumentException when no provider is
        // configured for this authority or the file lies outside its paths.
        val uri = FileProvider.getUriForFile(context, authority, File(theme.localPath))
        intent.setDataAndType(
                uri,
                "application/vnd.android.package-archive")

        // The installer opens a content URI owned by this app, so it needs temporary read
        // permission to read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context.startActivity(intent)
    }

    private fun startDownloadOrUpdate(theme: Theme) {
        val isUpdate = isUpdateAvailable()

        // The action name is used only for the analytics event; the download below is the same
        // either way.
        val action = if (isUpdate) "Update" else "Download"
        Analytics.sendEvent(context, logTag, action, theme.name)

        // A theme with no download URL is sent to the market page instead of ThemeDownloader.
        if (theme.url.isEmpty()) {
            PackageUtils.openInMarket(context, theme.packageName)
            return
        }

        // Disabling the tagged Download button stops repeated taps. When this runs from the Update
        // button, which has no tag, findDownloadView returns null and these calls do nothing.
        findDownloadView()?.isEnabled = false

        downloader.downloadTheme(theme, object : ThemeDownloader.DownloadListener {
            override fun onComplete() {
                // On success the Download button is replaced with Install, so the next step is
                // opening the APK installer.
                buttonGroup.removeView(findDownloadView())
                addInstallButton()
            }

            override fun onProgress(progress: Int) {
                // For example, a progress value of 42 shows "42%" on the button.
                findDownloadView()?.text = progress.toString() + "%"
            }

            override fun onError() {
                // On failure a fresh, enabled Download button replaces the disabled one so the
                // user can retry.
                buttonGroup.removeView(findDownloadView())
                addDownloadButton()
            }
        })

        // The downloading label shows until the first progress callback overwrites it.
        findDownloadView()?.setText(R.string.downloading)
    }

    private fun purchaseTheme(theme: Theme) {
        logDebug("sku:" + theme.sku)
        Analytics.sendEvent(context, logTag, "Buy", theme.name)
        PurchaseFlow(context, billingManager, theme, PurchaseFlow.defaultSource()).start(object : PurchaseItemCallback {
            override fun onPurchasesUpdated(purchase: PurchaseItem?) {
                if (isDestroyed) return
                // A purchase counts when it matches this theme's sku or is a premium purchase; the
                // theme is then marked purchased and the screen is rebuilt from its current
                // install state.
                if (purchase != null && (purchase.skuId == theme.sku || purchase.isPremium)) {
                    theme.purchased()
                    checkInstallStatus()
                }
            }

            override fun onPurchaseCancelled(purchase: PurchaseItem?, status: Int) {

            }
        })
    }

    private fun applyTheme(theme: Theme) {
        Analytics.sendEvent(context, logTag, "From", "Store")
        Analytics.sendEvent(context, logTag, "Apply", theme.name)
        // The config object is applied only when the theme has one, under the theme's package
        // name.
        LauncherPrefs(context).saveTheme(theme)
        val json = theme.configObject
        if (json != null) {
            InternalConfigs(context, theme.packageName).apply(json)
        }
        Logger.d(logTag, "apply: " + theme.packageName)
    }

    private fun isUpdateAvailable(): Boolean {
        // MAX_VALUE is the fallback when the package is missing, so an uninstalled theme never
        // reports an update. Example: installed versionCode 3 and store versionCode 5 give true;
        // not installed, 5 > MAX_VALUE is false.
        var currentVersion = Integer.MAX_VALUE
        try {
            val info = context.packageManager.getPackageInfo(theme.packageName, 0)
            currentVersion = info?.versionCode ?: currentVersion
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return theme.versionCode > currentVersion
    }

    private fun checkInstallStatus() {
        updateButtons(PackageUtils.isInstalled(context, theme.packageName))
    }

    /**
     * A theme is applied when it is the plugin package read from LauncherPrefs at construction, so
     * later changes are not reflected.
     */
    private val isApplied: Boolean
        get() = theme.packageName == pluginPackage

    private fun findDownloadView(): TextView? {
        // Only addDownloadButton sets this tag, so this finds nothing once that button has been
        // removed.
        return buttonGroup.findViewWithTag<TextView>("download")
    }

    private fun addUpdateButton() {
        val updateButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        updateButton.setText(R.string.update)
        updateButton.setOnClickListener { startDownloadOrUpdate(theme) }
        buttonGroup.addView(updateButton)
    }

    private fun addBuyButton() {
        val updateButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        // The label is the localized buy text, a space, and the theme's pricing string.
        updateButton.text = context.getString(R.string.buy) + " " + theme.pricing()
        updateButton.setOnClickListener { view -> purchaseTheme(theme) }
        buttonGroup.addView(updateButton)
    }

    private fun addApplyButton() {
        val tryButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tryButton.setText(R.string.apply)
        tryButton.setOnClickListener { applyTheme(theme) }
        buttonGroup.addView(tryButton)
    }

    private fun addDownloadButton() {
        val tryButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        // This tag is how findDownloadView and the download callbacks find this button again.
        tryButton.tag = "download"
        tryButton.setText(R.string.download)
        tryButton.setOnClickListener { startDownloadOrUpdate(theme) }
        buttonGroup.addView(tryButton)
    }

    private fun addTryButton() {
        val tryButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tryButton.setText(R.string.try_on)
        tryButton.setOnClickListener { launchTheme(theme) }
        buttonGroup.addView(tryButton)
    }

    private fun addUninstallButton() {
        val uninstallButton = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        uninstallButton.setText(R.string.uninstall)
        uninstallButton.setOnClickListener { uninstallTheme(theme) }
        buttonGroup.addView(uninstallButton)
    }

    private fun addInstallButton() {
        val installBtn = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        installBtn.setText(R.string.install)
        installBtn.setOnClickListener { openApkInstaller(theme) }
        buttonGroup.addView(installBtn)
    }

    private fun addTagViews() {
        // Each feature string of the theme becomes one tag view, added before any state tag.
        for (tag in theme.features) {
            val view = createTagView(tag)
            tagGroup.addView(view)
        }
    }

    private fun registerPackageReceiver() {
        val packageFilter = IntentFilter()
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package-scheme URI, so without this data scheme the filter
        // would never match them.
        packageFilter.addDataScheme("package")
        context.registerReceiver(packageReceiver, packageFilter)
    }

    fun start() {
        // The receiver is registered before the first build, so an install or removal that happens
        // right after it is still caught.
        registerPackageReceiver()
        updateButtons(PackageUtils.isInstalled(context, theme.packageName))
    }

    fun destroy() {
        isDestroyed = true
        downloader.cancel()
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so destroy must only follow start.
        context.unregisterReceiver(packageReceiver)
    }
}
