package com.ss.arison.tutorial

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import app.setup.RemoteConfigManager
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.LoadingCallback
import com.ss.berris.analytics.AdAnalysis
import com.ss.berris.analytics.Analytics
import com.ss.berris.ads.AdPlacement
import com.ss.common.media.AdProvider
import com.ss.common.media.ViewProvider
import indi.shinado.piping.feed.NotificationEvent

/**
 * Shows at most one feed ad at a time; a show request that arrives while one is on screen is
 * parked and replayed once the next ad loads.
 */
abstract class BaseFeedAdLauncher : BaseTutorialLauncher() {

    private var notificationCount = 0
    private var enterCount = 0

    private var pendingFeedAdIndex = 0

    lateinit var adAnalysis: AdAnalysis
    private var isDisplaying = false
    private var hasPendingDisplay = false

    private var feedAd: ViewProvider? = null

    private val remoteConfigManager = RemoteConfigManager()

    /**
     * The display and load intervals are read from their own keys when the instance is created
     * and then kept; a zero value would make the modulo checks in onEnter and onNotificationEvent
     * throw.
     */
    private val notificationLoadInterval: Int =
        remoteConfigManager.getInt(RemoteConfigManager.getNotificationToLoadAd())
    private val notificationDisplayInterval: Int =
        remoteConfigManager.getInt(RemoteConfigManager.getNotificationToDisplayAd())
    private val enterLoadInterval: Int =
        remoteConfigManager.getInt(RemoteConfigManager.Companion.getOnEnterToLoadAd())
    private val enterDisplayInterval: Int =
        remoteConfigManager.getInt(RemoteConfigManager.getOnEnterToDisplayAd())

    // Runs the configured start-up pipes one after another, 500 ms apart.
    private fun runPipesOnStart() {
        val config = RemoteConfigManager()

        val pipesOnStart = config.getString(RemoteConfigManager.getNameCardStyle())

        // A config value "3;7" yields pipe ids 3 and 7; an empty value yields one empty entry,
        // whose toInt fails and is swallowed by the catch.
        val pipesOnStartArray = pipesOnStart.split(";")

        // The first-run key includes the whole config string, so changing the configured list
        // counts as a first run again.
        val isFirstTime =
            configurations.isFirstTimeUsing("pipe_on_start_$pipesOnStart")

        if (isFirstTime || !config.getBoolean(RemoteConfigManager.getShowPremiumInThemeEnabled())) {
            val handler = Handler()
            var i = 0
            for (s in pipesOnStartArray) {
                handler.postDelayed({
                    try {

                        pipeManager
                            .getBasePipeById(s.toInt())
                            ?.defaultPipe?.startExecution()
                        Analytics.logEvent(that, "exe_auto", s)

                    } catch (e: Exception) {
                    }
                }, (500 * (i++)).toLong())
            }
        }


    }

    private fun showFeedAd(index: Int, ad: ViewProvider) {
        adAnalysis.logShow(index)
        isDisplaying = true

        // createView may return null; isDisplaying is then cleared again, so later requests are
        // shown instead of queued as pending.
        val view: View? = ad.createView(that)

        if (view != null) {

            logMessage("do display")
            displayView(view, null, 280, ViewGroup.LayoutParams.WRAP_CONTENT, object :
                AdvanceConsole.ViewEventCallback {
                override fun onFocusChange(focused: Boolean) {

                }

                override fun onViewClosed(): Boolean {
                    (that as LoadingCallback).onLoadResult(true, "feedAd")
                    return true
                }
            })

        } else {
            logMessage("view == null")
            isDisplaying = false
        }
    }

    private fun isHostInstalled() =
        (that as LoadingCallback).isLoading()


    /**
     * Resets the display state and drops any cached ad before requesting a new one, so an ad that
     * was loaded but not yet shown is discarded. A parked display request is kept, to be replayed
     * once the new ad loads.
     */
    private fun loadFeedAd(index: Int) {
        adAnalysis.logRequest(index)
        logMessage("loadFeedAd")
        isDisplaying = false
        feedAd = null
        // Only the start of loading is logged here; the load itself is logged in onAdLoaded.
        adAnalysis.logLoading(index)

        val provider: ViewProvider? = AdProvider.getFeedAd()

        if (provider != null) {
            logMessage("init")
            provider.open(that, AdPlacement.getAdId(that, index))
            provider.setListener(object : ViewProvider.Listener {
                override fun onAdLoaded(ad: ViewProvider?) {
                    logMessage("onAdLoaded:" + ad?.url)
                    adAnalysis.logLoad(index)
                    onFeedAdLoaded(ad)
                }

                override fun onError(ad: ViewProvider?, msg: String?) {
                    logMessage("onError:$msg")
                    adAnalysis.logError(index, msg ?: "NULL")
                }

                override fun onAdClicked(ad: ViewProvider?) {
                    adAnalysis.logClick(index)
                }
            })
        } else {
            logMessage("null")
        }
    }

    private fun displayFeedAd(index: Int) {
        logMessage("displayFeedAd: $feedAd")
        // With no cached ad the request is only logged as no-fill; it is not queued.
        feedAd?.let {
            adAnalysis.logDisplayReady(index)
            if (!isDisplaying) {
                showFeedAd(index, it)
            } else {
                // not fetch again, keep feedAd
                hasPendingDisplay = true
                pendingFeedAdIndex = index
                adAnalysis.logPending(index)
            }
        } ?: apply {
            adAnalysis.logNoFill(index)
        }
    }


    override fun onTutorialFinished() {
        super.onTutorialFinished()
        runPipesOnStart()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adAnalysis = AdAnalysis(that)

        if ((RemoteConfigManager().getBoolean(RemoteConfigManager.getOnEnterAdEnabled())))
            loadFeedAd(AdPlacement.getPremiumAltType())
    }

    /**
     * Replays a parked display request, once, as soon as a new ad arrives.
     */
    fun onFeedAdLoaded(ad: ViewProvider?) {
        feedAd = ad

        if (hasPendingDisplay) {
            hasPendingDisplay = false
            displayFeedAd(pendingFeedAdIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loaded ad is kept until it is shown and released with the screen.
        feedAd?.release()
    }

    override fun onEnter(pipe: Pipe?, stdin: String) {
        super.onEnter(pipe, stdin)

        if ((remoteConfigManager.getBoolean(RemoteConfigManager.getOnEnterAdEnabled()))) {

            // The first enter shows an ad right away, before any periodic counting; with no cached
            // ad this only logs a no-fill.
            if (enterCount == 0 && !isHostInstalled()) {
                displayFeedAd(AdPlacement.getPremiumAltType())
                enterCount += 1
            } else {
                enterCount += 1
                logMessage("enter -> $enterCount")
                // Display takes precedence: a count that matches both intervals only displays and
                // does not load. For example, with intervals 4 and 2, count 4 displays and counts
                // 2 and 6 load.
                if (enterCount % enterDisplayInterval == 0) {
                    if (!isHostInstalled())
                        displayFeedAd(AdPlacement.getPremiumAltType())
                } else if (enterCount % enterLoadInterval == 0) {
                    if (!isHostInstalled()) {
                        loadFeedAd(AdPlacement.getPremiumAltType())
                    }
                }
            }
        }
    }


    override fun onNotificationEvent(event: NotificationEvent) {
        super.onNotificationEvent(event)

        if ((remoteConfigManager.getBoolean(RemoteConfigManager.getNotificationAdEnabled()))) {

            // The count is kept per instance and goes up only while the flag is enabled.
            notificationCount++
            if (notificationCount % notificationDisplayInterval == 0) {
                if (!isHostInstalled()) {
                    displayFeedAd(AdPlacement.getFeedOnEnterType())
                }
            } else if (notificationCount % notificationLoadInterval == 0) {
                if (!isHostInstalled()) {
                    loadFeedAd(AdPlacement.getFeedOnEnterType())
                }
            }
        }
    }
}
