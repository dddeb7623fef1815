/*
 * Shows a store page of Theme2 items, built from server ISObjects through createTheme or read from
 * the local table by getLocalItems. A click on a theme whose package matches this app resets or
 * applies it here, gating on the parent StoreFragment's points. Any other theme opens its referer
 * URL in the store, sometimes after a purchase check. The fragment registers on EventBus in
 * onViewCreated and unregisters in onDestroyView. prefs is also set in onViewCreated, so clicks
 * must come after the view is created.
 */
package com.ss.berris.themes

import android.os.Bundle
import android.view.View
import app.setup.RemoteConfigManager
import billing.ApplyThemeDialog
import billing.BillingManager2
import com.activeandroid.query.Select
import com.ss.arison.ThemeConfigurator
import com.ss.aris.ThemeSettings
import com.ss.aris.ThemeStyle
import com.ss.berris.events.PremiumChangeEvent
import com.ss.berris.util.StoreOpener
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.store.DetailTransitionFragment
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StoreItem
import com.ss.berris.store.StoreListFragment
import com.ss.berris.store.StoreLogger
import dimension.DimensionHelper
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class ThemeListFragment: StoreListFragment<Theme2>() {

    /**
     * Counts only the store opens that went through the purchase-check branch, because it is
     * incremented only there.
     */
    private var actionCount = 0
    private val adInterval = RemoteConfigManager().getInt(RemoteConfigManager.NOTIFICATION_REPLY_ENABLED)
    private val adEnabled = RemoteConfigManager().getBoolean(RemoteConfigManager.SHOW_PREMIUM_IN_THEME_GAP)
    private lateinit var prefs: BerrisPrefs

    override fun toItem(obj: ISObject): Theme2 = createTheme(obj)

    /**
     * Throws if the clicked view is null.
     */
    override fun detailFragment(item: Theme2, v: View?): DetailTransitionFragment = createDetailFragment(item, v!!)

    open fun createDetailFragment(item: Theme2, v: View): DetailTransitionFragment = ThemeDetailFragment()

    override fun openDetail(i: Int, item: Theme2, v: View) {
        onThemeClick(i, item, v)
    }

    open fun onThemeClick(p: Int, item: Theme2, v: View) {
        StoreLogger.INSTANCE.logClick(context, item.sid.toString())
        val pkg = item.fullPackageName

        val packageMatch = item.matchesPackage(context.packageName)
        if (packageMatch) {
            handleThemeSelected(item)
        } else {
            val url = DimensionHelper.getRefererUrl(
                context,
                pkg,
                item.configs
            )
            logMessage("referer url -> $url")

            // The purchase check runs only for non-premium users when the remote flag is on. It
            // fires when actionCount is 0 or a multiple of the interval, and an interval of 0 is
            // treated as 1 so the modulo never divides by zero.
            if (adEnabled && !prefs.isPremiumVip) {
                val actionCount = this.actionCount
                val modulo = if (adInterval != 0) adInterval else 1
                if (actionCount == 0 || actionCount % modulo == 0) {
                    BillingManager2.checkPurchase(activity!!, "themes") { _ -> }
                    StoreOpener.open(context, url)
                    this.actionCount++
                    return
                }
            }
            StoreOpener.open(context, url)
        }
    }

    /**
     * Builds InternalConfigs for this app's own package.
     */
    private fun handleThemeSelected(item: Theme2) {
        val internalConfigs = InternalConfigs(
            context,
            context.packageName
        )

        try {
            // A configs value of "0" resets the configs, posts ThemeResetEvent and closes the
            // activity. Non-numeric configs throw NumberFormatException, which is swallowed so
            // they fall through to applying.
            if (item.configs.toInt() == 0) {
                internalConfigs.reset()
                EventBus.getDefault().post(ThemeResetEvent())
                activity?.finish()
                return
            }
        } catch (e: Exception) {
        }

        // The cast throws if the parent is not a StoreFragment. When points are shown and fewer
        // than 50, applying goes through the purchase check first.
        val parentFragment = this.parentFragment as StoreFragment
        if (!parentFragment.isPointsHidden() && parentFragment.getPoints() < 50) {
            purchaseAndApply(item)
        } else {
            applyTheme(item)
        }
    }

    private fun purchaseAndApply(item: Theme2) {
        // If the purchase status is not PURCHASED, the apply dialog opens instead of applying the
        // theme.
        BillingManager2.checkPurchase(activity!!, "applyTheme") { status ->
            if (status != BillingManager2.PurchaseStatus.PURCHASED) {
                ApplyThemeDialog(activity!!, "applyTheme", ApplyThemeDialog.defaultTheme).show()
            } else applyTheme(item)
        }
    }

    /**
     * A numeric configs value of 1 applies defaults taken from fresh ThemeSettings and ThemeStyle
     * instances, and other numbers apply nothing. Non-numeric configs are passed whole to
     * ThemeConfigurator.applyTheme through the catch. The activity is closed in every case.
     */
    private fun applyTheme(item: Theme2) {
        try {
            val m = item.configs.toInt()
            if (m == 1) {
                val settings = ThemeSettings()
                val style = ThemeStyle()
                ThemeConfigurator.applyConfigs(
                    context,
                    settings.themeName,
                    0,
                    settings.fontName,
                    "",
                    "",
                    settings.iconSize,
                    settings.textColor,
                    settings.shadowSize,
                    settings.cornerRadius,
                    settings.iconColor,
                    style.borderWidth,
                    style.borderColor,
                    style.padding,
                    style.marginTop,
                    style.marginBottom,
                    style.useShadow
                )
            }
        } catch (e: Exception) {
            ThemeConfigurator.applyTheme(context, item.configs)
        }

        activity?.finish()
    }

    open fun createTheme(obj: ISObject): Theme2 = Theme2(obj)

    /**
     * Pages by time: the cursor is the last loaded item's lastUpdateTime, or the current time when
     * the adapter is empty. Only strictly older rows are fetched, newest first, up to the page
     * size.
     */
    override fun getLocalItems(): MutableList<Theme2> {
        val size: Int = mAdapter.data.size
        val timeStamp: Long = System.currentTimeMillis()
        val lastTimeStamp = if (size > 0) (mAdapter.data[size - 1] as Theme2).lastUpdateTime else timeStamp
        val applicableItems = Select()
            .from(Theme2::class.java)
            .where("lastUpdateTime < ?", lastTimeStamp)
            .orderBy("lastUpdateTime DESC")
            .limit(getPageSize())
            .execute<Theme2>()
        val iterator = applicableItems.iterator()

        // Out-of-scope items are removed after the query, so a page can hold fewer than
        // getPageSize() items.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (!item.isDefaultScope) {
                iterator.remove()
            }
        }

        return applicableItems
    }

    override fun getTableName(): String = "Themes"

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    open fun onPremiumChange(event: PremiumChangeEvent) {
        if (event.isPremium()) {
            mAdapter.data.forEach {
                (it as Theme2).purchased()
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = BerrisPrefs(context)
        // Registration happens here and is undone in onDestroyView, so each created view registers
        // exactly once.
        EventBus.getDefault().register(this)
    }

}
