package galvinex.com.news.ads.ie

import android.content.Context

import com.ss.common.Logger
import com.ss.common.media.VideoPlayer

class IEInterstitialAdsAgent : VideoPlayer {

    private var shown = false
    private var loaded = false
    private var destroyed = false
    private var finished = false
    private var currentAgent: VideoPlayer? = null
    private var pendingAgent: VideoPlayer? = null
    private var adIndex = 0
    private lateinit var context: Context
    private lateinit var adIds: List<String>
    private var ids: String = ""
    private val cache = InterstitialCache.getInstance()

    private var platform = "";

    private val agents = mapOf<String, VideoPlayer>(
            "fb" to FacebookInterstitialAd(),
            "ad" to AdmobInterstitialAd()
    )

    /**
     * Only entry 0 sets the platform and source up front; later entries are set up lazily by
     * loadNextAd.
     */
    private fun loadPlatform(context: Context, list: List<String>, index: Int) {
        val ad = list[index].split(":")
        if (ad.size == 2) {
            val platform = ad[0]
            val adId = ad[1]

            if (index == 0) {
                this.platform = platform
                log("init : $platform -> $adId")
                findAgent()?.setSource(context, adId)
            }
        }
    }

    /**
     * Skips entries that do not split into exactly two parts by recursing. Once the list runs out
     * it sets finished, so addListener reports notReady from then on.
     */
    private fun loadNextAd(callback: VideoPlayer.Callback?, error: String) {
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
                findAgent()?.setSource(context, adId)
                setCallback(callback)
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
        // context is lateinit, so logging before setSource throws.
        Logger.d("IEIAd@" + context.javaClass.simpleName, string)
    }

    /**
     * A cached agent for this ids string wins over the platform map, and each call wraps it in a
     * new CachedInterstitialAdsAgent.
     */
    private fun findAgent(): VideoPlayer? {
        val cachedAgent = cache.get(ids)
        if (cachedAgent != null) {
            log("ad request from cache: $cachedAgent; ready? ${cachedAgent.isPlaying()}")
            return CachedInterstitialAdsAgent(cachedAgent)
        }

        log("no cached agent")
        return agents[platform]
    }

    override fun addListener(listener: VideoPlayer.PlayerListener?): Int {
        log("call show")
        // After all fallbacks fail, no agent is asked and the result is notReady.
        val agent = if (finished) null else findAgent()
        val result = if (agent != null) {
            agent.addListener(object : VideoPlayer.PlayerListener{
                override fun onStart() {
                    listener?.onStart()
                }

                override fun onPrepared(ad: VideoPlayer) {
                    listener?.onPrepared(ad)
                }

                override fun onCompleted(ad: VideoPlayer) {
                    log("do show ")
                    shown = true
                    listener?.onCompleted(ad)
                }

            })
        } else {
            VideoPlayer.Result.notReady()
        }
        // A failed show drops the cache entry so the next request does not reuse the same agent.
        if (result == VideoPlayer.Result.failed()) {
            log("clear cache")
            cache.remove(ids)
        }

        return result
    }

    override fun setSource(context: Context, id: String) {
        this.context = context
        this.ids = id
        val ads = id.split(";")
        log("init: $id")

        this.adIds = ads
        ads.forEachIndexed { index, s ->
            loadPlatform(context, ads, index)
        }
    }

    override fun setCallback(callback: VideoPlayer.Callback?) {
        val loadCallback = object : VideoPlayer.Callback {
            override fun onStateChanged(ad: VideoPlayer) {
                log("onInterstitialAdLoaded: $ids")
                loaded = true
                // Loaded even after destroy is kept so stop can hand it to the cache.
                pendingAgent = ad
                if (!destroyed) {
                    log("ad loaded: $ids")
                    callback?.onStateChanged(ad)
                } else {
                    log("has been destroyed")
                }
            }

            override fun onError(msg: String) {
                log("onInterstitialAdError: $ids")

                if (!destroyed) {
                    // Sets loaded on error too, so stop treats a failed load as loaded.
                    loaded = true
                    loadNextAd(callback, msg)
                } else {
                    findAgent()?.stop()
                }
            }
        }

        val agent = findAgent()
        currentAgent = agent
        if (agent != null) {
            log("load ad..")
            agent.setCallback(loadCallback)
        } else {
            // With no agent, the next entry is tried while still alive; once destroyed only stop
            // is called.
            if (!destroyed) {
                loadNextAd(callback, "agent is null")
            } else {
                findAgent()?.stop()
            }
        }
    }

    override fun removeCallback(callback: VideoPlayer.Callback?) {

    }

    override fun isPlaying(): Boolean {
        return findAgent()?.isPlaying() ?: false
    }

    /**
     * Destroys the agent only when an ad was both loaded and shown; otherwise the current agent is
     * cached for this ids string for later reuse.
     */
    override fun stop() {
        log("destroyed")
        destroyed = true

        if (loaded) {
            if (shown) {
                log("destroy current agent")
                findAgent()?.stop()
            }
        }

        if (!shown) {
            var ad: VideoPlayer? = currentAgent

            // Unwraps a cache wrapper so the cache holds the raw agent, not a wrapper inside a
            // wrapper.
            if (ad is CachedInterstitialAdsAgent) {
                ad = ad.getAgent()
            }

            log("ad not displayed: $ids, cache ad@$ad")
            cache.put(ids, ad)
        }
    }
}
