/*
 * Chains interstitial ad providers from a semicolon-separated list of platform:adId entries, and
 * shares loaded ads that were never shown between instances through InterstitialCache, keyed by
 * the whole ids string. init must run first: it stores context and ids and initialises only the
 * first entry's agent. load goes through findAgent, which prefers a cached agent, wrapped in
 * CachedInterstitialAdsAgent, over the platform map. A load error makes loadNextAd step down the
 * list, re-initialising and reloading. On destroy, an ad that was not shown is put in the cache
 * for the next instance with the same ids, while a shown ad is destroyed.
 */
package galvinex.com.news.ads.ie

import android.content.Context

import com.ss.common.Logger
import com.ss.common.media.InterstitialAd

class IEInterstitialAdsAgent : InterstitialAd {

    /**
     * Set when the wrapped show listener reports onShown; destroy uses it to choose between
     * destroying the agent and caching it.
     */
    private var shown = false
    private var loaded = false
    private var destroyed = false
    /**
     * Set once the list is exhausted; show then returns notReady without looking at the cache.
     */
    private var finished = false
    /**
     * The agent the last load call used, possibly a cache wrapper. destroy caches it.
     */
    private var currentAgent: InterstitialAd? = null
    private var pendingAgent: InterstitialAd? = null
    /**
     * Index of the entry being tried. It starts at 0 to match init, which only initialises entry
     * 0.
     */
    private var adIndex = 0
    private lateinit var context: Context
    private lateinit var adIds: List<String>
    private var ids: String = ""
    private val cache = InterstitialCache.getInstance()

    private var platform = "";

    private val agents = mapOf<String, InterstitialAd>(
            "fb" to FacebookInterstitialAd(),
            "ad" to AdmobInterstitialAd()
    )

    /**
     * Acts only for index 0; later entries are used only when loadNextAd reaches them.
     */
    private fun loadPlatform(context: Context, list: List<String>, index: Int) {
        val ad = list[index].split(":")
        if (ad.size == 2) {
            val platform = ad[0]
            val adId = ad[1]

            if (index == 0) {
                this.platform = platform
                log("init : $platform -> $adId")
                findAgent()?.init(context, adId)
            }
        }
    }

    /**
     * Skips entries that do not split into exactly two parts by recursing. Once the list runs out
     * it sets finished, so show reports notReady from then on.
     */
    private fun loadNextAd(callback: InterstitialAd.LoadCallback?, error: String) {
        // For "fb:1;ad:2" failing at index 0: 0 + 1 < 2, so adIndex becomes 1, platform becomes
        // ad, and Admob is initialised with 2 and loaded. If that fails too, 1 + 1 < 2 is false,
        // so finished is set and the caller gets onError.
        if (adIndex + 1 < adIds.size) {
            adIndex ++
            val ad = adIds[adIndex].split(":")
            if (ad.size == 2) {
                platform = ad[0]
                val adId = ad[1]
                // The cache is keyed by the whole ids string: its agent has failed, so it is
                // dropped and findAgent goes to this entry's platform.
                cache.remove(ids)
                log("ad error $error, next: $platform -> $adId")
                findAgent()?.init(context, adId)
                load(callback)
            } else {
                loadNextAd(callback, "wrong format: ${adIds[adIndex]}")
            }
        } else {
            log("ad error $error, finished. ")
            finished = true
            callback?.onError(error)
        }
    }

    private fun log(string: String) {
        // context is lateinit, so logging before init throws.
        Logger.d("IEIAd@" + context.javaClass.simpleName, string)
    }

    /**
     * A cache hit ignores platform. Each call builds a new wrapper around the cached agent.
     */
    private fun findAgent(): InterstitialAd? {
        val cachedAgent = cache.get(ids)
        if (cachedAgent != null) {
            log("ad request from cache: $cachedAgent; ready? ${cachedAgent.isLoaded()}")
            return CachedInterstitialAdsAgent(cachedAgent)
        }

        log("no cached agent")
        return agents[platform]
    }

    override fun show(listener: InterstitialAd.ShowListener?): Int {
        log("call show")
        val agent = if (finished) null else findAgent()
        val result = if (agent != null) {
            agent.show(object : InterstitialAd.ShowListener{
                override fun onClosed() {
                    listener?.onClosed()
                }

                override fun onClicked(ad: InterstitialAd) {
                    listener?.onClicked(ad)
                }

                override fun onShown(ad: InterstitialAd) {
                    log("do show ")
                    shown = true
                    listener?.onShown(ad)
                }

            })
        } else {
            InterstitialAd.Result.notReady()
        }
        // Only a failed result clears the cache; notReady leaves any cached agent in place.
        if (result == InterstitialAd.Result.failed()) {
            log("clear cache")
            cache.remove(ids)
        }

        return result
    }

    /**
     * Besides context, this sets adIds, which loadNextAd reads, so no other method may run before
     * it.
     */
    override fun init(context: Context, id: String) {
        this.context = context
        this.ids = id
        val ads = id.split(";")
        log("init: $id")

        this.adIds = ads
        ads.forEachIndexed { index, s ->
            loadPlatform(context, ads, index)
        }
    }

    override fun load(callback: InterstitialAd.LoadCallback?) {
        // Errors are not passed straight to the caller; they go to loadNextAd, which reports
        // onError only when no entries remain.
        val loadCallback = object : InterstitialAd.LoadCallback {
            override fun onLoaded(ad: InterstitialAd) {
                log("onInterstitialAdLoaded: $ids")
                loaded = true
                // Kept even when it loads after destroy, for the cache.
                pendingAgent = ad
                if (!destroyed) {
                    log("ad loaded: $ids")
                    callback?.onLoaded(ad)
                } else {
                    log("has been destroyed")
                }
            }

            override fun onError(msg: String) {
                log("onInterstitialAdError: $ids")

                if (!destroyed) {
                    // Sets loaded on error too, so destroy treats a failed load as loaded.
                    loaded = true
                    loadNextAd(callback, msg)
                } else {
                    // After destroy, an error stops the fallback chain and destroys the agent that
                    // findAgent returns.
                    findAgent()?.destroy()
                }
            }
        }

        val agent = findAgent()
        currentAgent = agent
        if (agent != null) {
            log("load ad..")
            agent.load(loadCallback)
        } else {
            // With no agent, the next entry is tried while still alive; once destroyed, the agent
            // is only destroyed.
            if (!destroyed) {
                loadNextAd(callback, "agent is null")
            } else {
                findAgent()?.destroy()
            }
        }
    }

    override fun removeLoadCallback(callback: InterstitialAd.LoadCallback?) {

    }

    /**
     * A cached agent that is already loaded makes this true even before load runs.
     */
    override fun isLoaded(): Boolean {
        return findAgent()?.isLoaded() ?: false
    }

    override fun destroy() {
        log("destroyed")
        destroyed = true

        // A loaded ad is destroyed only after it has been shown.
        if (loaded) {
            if (shown) {
                log("destroy current agent")
                findAgent()?.destroy()
            }
        }

        // The unwrapping keeps the cache from holding a wrapper around a wrapper, because
        // findAgent wraps whatever it reads from the cache.
        if (!shown) {
            var ad: InterstitialAd? = currentAgent

            if (ad is CachedInterstitialAdsAgent) {
                ad = ad.getAgent()
            }

            log("ad not displayed: $ids, cache ad@$ad")
            cache.put(ids, ad)
        }
    }
}
