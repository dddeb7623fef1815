package galvinex.com.news.ads.ie

import android.content.Context

import com.ss.common.Logger
import com.ss.common.media.AdLoader
import com.ss.common.media.Controller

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
    private fun loadFromIndex(context: Context, index: Int, list: List<String>, listener: Controller?) {
        if (index < list.size) {
            val parts = list[index].split(":")
            // Platform changes before the load, so isReady and init follow the entry being tried
            // now.
            platform = parts[0]
            val adId = parts.getOrNull(1) ?: return loadFromIndex(context, index + 1, list, listener)
            log("loading... ${index}. $platform -> $adId")
            val loader = findAgent() ?: return loadFromIndex(context, index + 1, list, listener)
            loader.load(context, adId, object : Controller {
                override fun play() {
                    log("loaded: $adId ")
                    listener?.play()
                }

                override fun seekTo(position: Int) {
                    listener?.seekTo(position)
                }

                override fun pause() {
                    listener?.pause()
                }

                // called when this ad fails; falls through to the next entry
                override fun setVolume(volume: Int) {
                    log("failed: $adId -> $volume. loading next...." + (index + 1))
                    loadFromIndex(context, index + 1, list, listener)
                }

                override fun mute() {
                    listener?.mute()
                }

                override fun unmute() {
                    listener?.unmute()
                }

                override fun enterFullscreen() {
                    listener?.enterFullscreen()
                }

                override fun exitFullscreen() {
                    listener?.exitFullscreen()
                }
            })
        } else {
            log("no more next")
            // setVolume(-1) tells the caller that every entry failed, matching the failure signal
            // used by the per-ad controller.
            listener?.setVolume(-1)
        }
    }

    private fun log(string: String) {
        Logger.d("IERewardedAd", string)
    }

    private fun findAgent(): AdLoader? {
        return agents[platform]
    }

    /**
     * Initializes only the agent for the current platform, which is empty before any load, so
     * nothing is initialized then.
     */
    override fun init(context: Context) {
        findAgent()?.init(context)
    }

    override fun load(context: Context, ids: String, listener: Controller?) {
        val list = ids.split(";")
        log("init: $list")
        loadFromIndex(context, 0, list, listener)
    }

    override fun isReady(): Boolean {
        return findAgent()?.isReady() ?: false
    }

}
