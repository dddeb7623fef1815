/*
 * Shows a theme store in two lists: themes for this app's own package in a horizontal row, and
 * themes for other packages in a three-column grid. When the view is created, both lists are
 * filled first from the local Theme2 table and then from the remote "Themes" collection.
 * Pull-to-refresh fetches items newer than the top one, and scrolling the grid fetches items older
 * than the bottom one, each server batch capped at pageSize. Fetched themes that are not already
 * shown are saved locally and inserted through appendThemes. Tapping an item either applies it
 * here, after a points or purchase check, or opens a referer URL for another package.
 */
package com.ss.berris.themes

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import billing.ApplyThemeDialog
import billing.BillingManager2
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.a2is.pro.hud.R
import com.ss.aris.ThemeSettings
import com.ss.aris.ThemeStyle
import com.ss.arison.ThemeConfigurator
import com.ss.berris.util.StoreOpener
import com.ss.berris.impl.BerrisPrefs
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StoreItemAdapter
import com.ss.berris.store.StoreLogger
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment
import app.setup.RemoteConfigManager
import dimension.DimensionHelper
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.TreeSet

class ThemeStoreFragment2 : BaseFragment() {
    /**
     * Read once per fragment instance; openTheme treats 0 as 1 when it uses this value as the
     * spacing between gated opens.
     */
    private val adFrequency = RemoteConfigManager().getInt(RemoteConfigManager.notificationReplyEnabled)

    /**
     * Counts only the opens that went through the gated purchase check in openTheme, not every
     * open.
     */
    private var themeApplyCount = 0
    private val adEnabled = RemoteConfigManager().getBoolean(RemoteConfigManager.showPremiumInThemeGap)
    /**
     * Assigned in onViewCreated; openTheme reads it, so item clicks can only arrive after that
     * point.
     */
    private lateinit var bPref: BerrisPrefs
    /**
     * Backs the horizontal own-package row; it binds items the same way as themeAdapter and
     * differs only in its item layout.
     */
    private val fixedHeightAdapter = object : StoreItemAdapter<Theme2, BaseViewHolder>() {
        init {
            addItemType(0, R.layout.item_theme_fixed_height)
        }

        override fun convertItem(helper: BaseViewHolder, item: Theme2) {

            val view = helper.getView<ImageView>(R.id.screenshot)
            val url = item.preview

            logMessage("url->$url")
            WrapImageLoader.getInstance().displayImage(url, R.drawable.theme_placeholder, view)

        }
    }
    private val themeAdapter = object : StoreItemAdapter<Theme2, BaseViewHolder>() {
        init {
            addItemType(0, R.layout.item_theme)
        }

        override fun convertItem(helper: BaseViewHolder, item: Theme2) {

            val view = helper.getView<ImageView>(R.id.screenshot)
            val url = item.preview

            logMessage("url->$url")
            WrapImageLoader.getInstance().displayImage(url, R.drawable.theme_placeholder, view)

        }
    }

    /**
     * Caps each server query and the other-packages local query.
     */
    private val pageSize get() = 20

    /**
     * Returns the rank of the first item when newest is true and of the last item otherwise, or 0
     * for an empty list. queryThemesFromServer uses it as the updatedAt bound, so a refresh on an
     * empty list asks for everything after Date(0).
     */
    private fun getEdgeItemTime(adapter: BaseQuickAdapter<Theme2, *>, newest: Boolean): Long {

        return if (adapter.data.isEmpty()) {
            0L
        } else adapter.run {
            if (newest) {
                data[0]
            } else {
                data[data.size - 1]
            }
        }.rank
    }


    /**
     * Replaces both lists with locally stored themes. Each loader pages from the adapter's current
     * last item; on the first call from onViewCreated the lists are empty, so the bound is the
     * current time.
     */
    private fun refreshLists() {
        fixedHeightAdapter.setNewData(loadLocalThemesForPackage())
        themeAdapter.setNewData(loadOtherLocalThemes())
    }

    private fun openTheme(item: Theme2?) {

        if (item == null) {
            logMessage("item is null")
            return
        }

        StoreLogger.INSTANCE.logClick(context, item.sid.toString())

        val packageName = item.fullPackageName
        logMessage("real package name: $packageName")

        // A theme for this package is applied in place; any other theme goes to its referer URL.
        if (item.matchesPackage(context.packageName)) {
            applyThemeOrPurchase(item)
            return
        } else {
            val url = DimensionHelper.buildRefererUrl(context, packageName, item.configs)

            logMessage("referer url -> $url")

            if (adEnabled) {
                // The gated path runs for non-premium users when the count is 0 or a multiple of
                // adFrequency, with 0 read as 1. With adFrequency 3, the first open is gated and
                // the count becomes 1; since 1 % 3 is not 0 and the count only grows on this path,
                // later opens skip it. With 0 or 1, every open is gated.
                if (!bPref.isPremiumVip && (themeApplyCount == 0 || themeApplyCount % (if (adFrequency == 0) {
                        1
                    } else {
                        adFrequency
                    }) == 0)) {
                    // The purchase result is not used; the URL opens right after this call either
                    // way.
                    BillingManager2.checkPurchase(
                            activity!!, "themes") {}
                    StoreOpener.openUrl(context, url)
                    themeApplyCount++
                    return
                }
            }

            StoreOpener.openUrl(context, url)
        }
    }

    private fun appendThemes(result: Collection<Theme2>, refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>) {
        logMessage("size: ${result.size}")

        if (refresh) {
            // Refreshed results are newer than anything listed, so they go in at the top and their
            // list scrolls back to show them.
            adapter.addData(0, result)
            val list = if (adapter === fixedHeightAdapter) R.id.app_theme_rv else R.id.other_themes_rv
            view!!.findViewById<RecyclerView>(list).layoutManager.scrollToPosition(0)
        } else {
            // When paging, an empty batch ends load-more; otherwise the adapter is told this page
            // is done so it can ask for the next one.
            adapter.addData(result)
            if (result.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    private fun loadOwnThemes(refresh: Boolean) {
        queryThemesFromServer(refresh, fixedHeightAdapter) {
            // The server filter uses the same package key that the local query matches against
            // packageName.
            it.equalTo("cPackageName", getPackageKey(context.packageName))
        }
    }


    private fun queryThemesFromServer(refresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>, queryBuilder: (query: ISQuery) -> ISQuery) {

        // isStateInvalid is checked here before view!! is touched, and again in each callback,
        // because the fragment may be gone by the time the response arrives.
        if (isStateInvalid) {
            return
        }

        if (refresh) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        }

        // A refresh is bounded by the top item (newer than it) and paging by the bottom item
        // (older than it); both sort newest first and take at most pageSize.
        val topItemTime = getEdgeItemTime(adapter, refresh)
        logMessage("loadFromServer: $topItemTime, $refresh")

        val query = if (refresh) {
            SaasFactory.getQuery(context, "Themes")
                    .greaterThan("updatedAt", Date(topItemTime))
        } else {
            SaasFactory.getQuery(context, "Themes")
                    .lessThan("updatedAt", Date(topItemTime))
        }
                .orderByDescending("updatedAt")
                .limit(pageSize)
        // The caller's builder adds the package filter to the shared query before it runs.
        queryBuilder(query)
                .find(object : IFoundCallback {
                    override fun found(list: List<ISObject>?) {

                        if (isStateInvalid) {
                            return
                        }

                        if (refresh) {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        }

                        // An empty refresh only stops the spinner; an empty page also marks
                        // load-more as finished.
                        if (list == null || list.isEmpty()) {
                            logMessage("not found")
                            if (refresh) {
                                return
                            }
                            adapter.loadMoreEnd()
                            return
                        }

                        logMessage("found: ${list.size}")

                        // New themes are gathered in a TreeSet, so their order, and which ones
                        // count as duplicates, follow Theme2's comparison before they are
                        // inserted.
                        val themes = TreeSet<Theme2>()
                        for (obj in list) {
                            val remote = Theme2(obj)

                            // Themes outside the default scope are dropped without being saved.
                            if (!remote.isDefaultScope) {
                                continue
                            }

                            // already listed: update the shown item instead of adding it again
                            if (adapter.data.contains(remote)) {
                                val pos = adapter.data.indexOf(remote)

                                val local = adapter.data[pos]

                                local.updateFrom(remote)
                                adapter.setData(pos, local)
                                continue
                            }

                            // Saved to the local table so that later local loads can list the
                            // theme without the server.
                            remote.save()
                            logMessage("save: ${remote.sid}")
                            themes.add(remote)
                        }
                        appendThemes(themes, refresh, adapter)

                    }

                    override fun onFailed() {
                        logMessage("failed")
                        if (isStateInvalid) {
                            return
                        }

                        // A failed page leaves load-more enabled so that scrolling can retry; a
                        // failed refresh only stops the spinner.
                        if (!refresh) {
                            adapter.loadMoreComplete()
                            return
                        }

                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    }
                })
    }

    // Maps a package name to the key its themes are stored under
    private fun getPackageKey(packageName: String): String {
        // Example: "com.ss.aris.x" and "sample.indi.piping" both give "com.ss.aris"; a
        // five-segment name such as "a.b.c.d.e" loses its last segment and gives "a.b.c.d"; any
        // other name is returned unchanged.
        val packageName = if (packageName == "sample.indi.piping") "com.ss.aris" else packageName
        val segments = packageName
                .split(".")

        return if (packageName.startsWith("com.ss.aris")) {
            "com.ss.aris"
        } else if (segments.size == 5) {
            val lastDotIndex = packageName.lastIndexOf(".")
            packageName.substring(0, lastDotIndex)
        } else packageName
    }

    private fun loadLocalThemesForPackage(): List<Theme2> {
        val cursor = fixedHeightAdapter.data.size
        // Reads local rows older than the last shown item's lastUpdateTime, or than the current
        // time when the row is empty, newest first; this query has no pageSize limit.
        val olderThan = if (cursor > 0) fixedHeightAdapter.data[cursor - 1].lastUpdateTime else System.currentTimeMillis()

        val themes = Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName = ?", olderThan,
                        getPackageKey(context.packageName))
                .orderBy("lastUpdateTime DESC")
                .execute<Theme2>()


        for (theme in themes) {
            logMessage("local: ${theme.sid}")
        }

        return themes
    }

    private fun applyThemeOrPurchase(item: Theme2) {

        val configs = InternalConfigs(context, context.packageName)
        try {
            // A configs value of "0" resets to defaults, notifies listeners through EventBus and
            // closes the activity. A non-numeric configs throws here, and the empty catch lets it
            // fall through to the points check.
            if (item.configs.toInt() == 0) {
                //default
                configs.reset()
                EventBus.getDefault().post(ThemeResetEvent())
                activity?.finish()
                return
            }

        } catch (e: java.lang.Exception) {
        }


        // Requires the parent to be a StoreFragment; when points are hidden or at least 50, the
        // theme is applied without a purchase.
        val fragment = parentFragment as StoreFragment
        if (fragment.isPointsHidden || fragment.points >= 50) {
            applyThemeDirect(item)
            return
        }

        purchaseThenApply(item)

    }

    private fun loadOtherThemes(refresh: Boolean) {
        queryThemesFromServer(refresh, themeAdapter) {
            it.notEqualTo("cPackageName", getPackageKey(context.packageName))
        }
    }

    private fun loadOtherLocalThemes(): List<Theme2> {
        val cursor = themeAdapter.data.size
        // Same paging as the own-package loader, but it matches other packages and is limited to
        // pageSize rows.
        val olderThan = if (cursor > 0) themeAdapter.data[cursor - 1].lastUpdateTime else System.currentTimeMillis()

        val themes = Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName != ?", olderThan,
                        getPackageKey(context.packageName))
                .orderBy("lastUpdateTime DESC").limit(pageSize)
                .execute<Theme2>()

        return themes
    }

    private fun purchaseThenApply(item: Theme2) {
        BillingManager2.checkPurchase(
                activity!!, "applyTheme") { status ->
            if (status != BillingManager2.PurchaseStatus.PURCHASED) {
                ApplyThemeDialog(activity!!, "applyTheme", ApplyThemeDialog.themeStyle).show()
                return@checkPurchase
            }

            applyThemeDirect(item)
        }
    }

    private fun applyThemeDirect(it: Theme2) {

        try {
            // A configs value of "1" applies the default ThemeSettings and ThemeStyle values. A
            // non-numeric configs throws and is passed to applyTheme as a theme string. Any other
            // number applies nothing before the activity closes.
            if (it.configs.toInt() == 1) {
                val (backup, animation, windowStyle, appFont,
                        quickLaunch, bar, radar) = ThemeSettings()
                val (lbs, iconSet, row, column,
                        ghost, shortcut) = ThemeStyle()
                ThemeConfigurator.applyConfigs(context, backup,
                        0, animation, "", "", windowStyle,
                        quickLaunch, bar, radar, appFont,
                        lbs, iconSet, row, column,
                        ghost, shortcut)
            }
        } catch (e: Exception) {
            ThemeConfigurator.applyTheme(context, it.configs)

        }

        activity?.finish()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bPref = BerrisPrefs(context)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            loadOwnThemes(true)
            loadOtherThemes(true)
        }

        val decoration = object : RecyclerView.ItemDecoration() {
            // Gives a 4dp top gap and 2dp on each side, so neighbouring items sit 4dp apart.
            private val padding = DisplayUtil.dip2px(context, 4f).toFloat()

            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                outRect?.top = padding.toInt()
                outRect?.left = (padding / 2).toInt()
                outRect?.right = (padding / 2).toInt()
            }
        }

        view.findViewById<RecyclerView>(R.id.app_theme_rv)
                .addItemDecoration(decoration)
        view.findViewById<RecyclerView>(R.id.app_theme_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.app_theme_rv).adapter = fixedHeightAdapter
        // The own-package row loads only through refresh, never by scrolling.
        fixedHeightAdapter.setEnableLoadMore(false)
        view.findViewById<RecyclerView>(R.id.app_theme_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                openTheme(fixedHeightAdapter.getItem(position))
            }
        })


        view.findViewById<RecyclerView>(R.id.other_themes_rv)
                .addItemDecoration(decoration)
        view.findViewById<RecyclerView>(R.id.other_themes_rv).layoutManager = GridLayoutManager(context, 3)
        view.findViewById<RecyclerView>(R.id.other_themes_rv).adapter = themeAdapter
        // Nested scrolling is turned off so that the grid scrolls with its parent.
        view.findViewById<RecyclerView>(R.id.other_themes_rv).isNestedScrollingEnabled = false
        themeAdapter.setOnLoadMoreListener({
            loadOtherThemes(false)
        }, view.findViewById(R.id.other_themes_rv))

        view.findViewById<RecyclerView>(R.id.other_themes_rv).addOnItemTouchListener(
                object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?,
                                                   view: View?, position: Int) {
                        openTheme(themeAdapter.getItem(position))
                    }
                })

        // Local data shows first; then both lists refresh from the server with the spinner on.
        // Both refresh callbacks turn off the same spinner, so it stops when the first of them
        // answers.
        refreshLists()

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        loadOwnThemes(true)
        loadOtherThemes(true)

    }
}
