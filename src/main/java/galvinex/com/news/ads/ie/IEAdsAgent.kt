/*
 * Combines several native ad providers behind one ViewProvider, chosen from a semicolon-separated
 * list of platform:adId entries. open opens only the first valid entry's agent and gives each
 * listed agent a listener. When an agent reports an error, its listener releases it, switches the
 * shared platform field to the next entry and opens that one, so failures walk down the list.
 * Every other call, such as createView, getTitle or release, goes to the agent for the current
 * platform, so its results change once a fallback takes over. The outer listener always receives
 * this wrapper as the provider, not the inner agent.
 */
package galvinex.com.news.ads.ie

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.ss.common.Logger
import com.ss.common.media.ViewProvider

import galvinex.com.common.R

class IEAdsAgent : ViewProvider {

    /**
     * Key into agents. It stays empty until a valid first entry is parsed, and an empty or unknown
     * key makes findAgent return null, so the delegating methods return "" or do nothing.
     */
    private var platform = ""
    private var  listener: ViewProvider.Listener? = null
    /**
     * Each key maps to one instance, so entries naming the same platform share it.
     */
    private val agents = mapOf<String, ViewProvider>(
            "fb" to FacebookNativeAd(),
            "fbb" to FacebookNativeBackupAd(),
            "ad" to AdmobNativeAd()
    )

    /**
     * For "fb:1;ad:2", index 0 sets platform to fb, opens FacebookNativeAd with 1 and sets its
     * listener. Index 1 only sets a listener on AdmobNativeAd, whose onError has no later entry
     * and so reports the error outward. An entry that does not split into exactly two parts gets
     * no listener.
     */
    private fun loadPlatform(context: Context, ids: List<String>, index: Int) {
            val ad = ids[index].split(":")
            if (ad.size == 2) {
                val platform = ad[0]
                val adId = ad[1]

                if (index == 0) {
                    this.platform = platform
                    log("init: $ad")
                    findAgent()?.open(context, adId)
                }

                val agent = agents[platform]
                agent?.setListener(object : ViewProvider.Listener {
                    override fun onLoaded(provider: ViewProvider?) {
                        log("onAdLoaded: ${this@IEAdsAgent.platform}")
                        listener?.onLoaded(this@IEAdsAgent)
                    }

                    override fun onError(provider: ViewProvider?, message: String?) {
                        // The listener for entry index always falls back to entry index + 1,
                        // whichever agent is current.
                        if (index + 1 < ids.size) {
                            val next = ids[index + 1].split(":")
                            log("error: $message, next: $next")
                            if (next.size == 2) {
                                // The failed agent is released before the platform moves on to
                                // the fallback, which is then opened.
                                findAgent()?.release()
                                this@IEAdsAgent.platform = next[0]
                                val nextNativeAdID = next[1]
                                log("init and load: $next")
                                findAgent()?.open(context, nextNativeAdID)

                            } else {
                                log("error, wrong format")
                                listener?.onError(this@IEAdsAgent, "wrong format: $next")
                            }
                        } else {
                            log("error, $message")
                            listener?.onError(this@IEAdsAgent, message)
                        }
                    }

                    override fun onShown(provider: ViewProvider?) {
                        listener?.onShown(this@IEAdsAgent)
                    }
                })
        }
    }

    private fun log(string: String) {
        Logger.d("IEAdsAgent", string)
    }

    private fun findAgent() = agents[platform]

    /**
     * A new view is inflated on every call and filled by whichever agent is current at that
     * moment.
     */
    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false)
        attachView(view)

        return view
    }

    override fun getTitle(): String {
        return findAgent()?.title ?: ""
    }

    // ids look like "platform:adId;platform:adId", later entries are fallbacks
    override fun open(context: Context, ids: String) {
        log("start: $ids")
        val adLists = ids.split(";")
        for (i in adLists.indices) {
            loadPlatform(context, adLists, i)
        }
    }

    override fun attachView(view: View) {
        findAgent()?.attachView(view)
    }

    override fun setListener(listener: ViewProvider.Listener?) {
        this.listener = listener
    }

    override fun release() {
        log("loading... $platform")
        findAgent()?.release()
    }

    override fun getUrl(): String {
        return findAgent()?.url ?: ""
    }

    override fun getCategory(): String {
        return findAgent()?.category ?: ""
    }

    override fun getSource(): String {
        return findAgent()?.source ?: ""
    }
}
