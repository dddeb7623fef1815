package galvinex.com.news.ads.ie

import android.content.Context

import com.ss.common.Logger
import com.ss.common.media.AdLoader
import com.ss.common.media.RewardedAdListener

import galvinex.com.news.ads.AdmobRewardedAd
import galvinex.com.news.ads.FacebookRewardedAd

class IERewardedAd: AdLoader {

    private var platform = ""

    private val agents = mapOf<String, AdLoader>(
            "fb" to FacebookRewardedAd(),
            "ad" to AdmobRewardedAd()
    )

    /**
     * Tries entries in order starting at index. An entry without a colon, or one naming an
     * unknown platform, is skipped for the next one.
     */
    private fun loadFromIndex(context: Context, index: Int, list: List<String>, listener: RewardedAdListener?) {
        if (index < list.size) {
            val parts = list[index].split(":")
            // Platform changes before the load, so showIfLoaded and destroy follow the entry being
            // tried now.
            platform = parts[0]
            val adId = parts.getOrNull(1) ?: return loadFromIndex(context, index + 1, list, listener)
            log("loading... ${index}. $platform -> $adId")
            val loader = findAgent() ?: return loadFromIndex(context, index + 1, list, listener)
            loader.load(context, adId, object : RewardedAdListener {
                override fun onLoaded() {
                    log("loaded: $adId ")
                    listener?.onLoaded()
                }

                override fun onRewarded(amount: Int) {
                    listener?.onRewarded(amount)
                }

                override fun onOpened() {
                    listener?.onOpened()
                }

                // called when this ad fails; falls through to the next entry
                override fun onFailed(errorCode: Int) {
                    log("failed: $adId -> $errorCode. loading next...." + (index + 1))
                    loadFromIndex(context, index + 1, list, listener)
                }

                override fun onStarted() {
                    listener?.onStarted()
                }

                override fun onClosed() {
                    listener?.onClosed()
                }

                override fun onLeftApplication() {
                    listener?.onLeftApplication()
                }

                override fun onCompleted() {
                    listener?.onCompleted()
                }
            })
        } else {
            log("no more next")
            // onFailed(-1) tells the caller that every entry failed, matching the failure signal
            // used by the per-ad listener.
            listener?.onFailed(-1)
        }
    }

    private fun log(string: String) {
        Logger.d("IERewardedAd", string)
    }

    private fun findAgent(): AdLoader? {
        return agents[platform]
    }

    /**
     * Destroys only the agent for the current platform, which is empty before any load, so
     * nothing is destroyed then.
     */
    override fun destroy(context: Context) {
        findAgent()?.destroy(context)
    }

    override fun load(context: Context, ids: String, listener: RewardedAdListener?) {
        val list = ids.split(";")
        log("init: $list")
        loadFromIndex(context, 0, list, listener)
    }

    override fun showIfLoaded(): Boolean {
        return findAgent()?.showIfLoaded() ?: false
    }

}
