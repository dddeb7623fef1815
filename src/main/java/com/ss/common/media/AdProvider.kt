/*
 * Creates ad objects by reflection from class names supplied by AppUtils, with one name each for
 * interstitial, native feed and rewarded ads. Each call builds a fresh instance through the
 * class's no-argument constructor.
 */
package com.ss.common.media

import com.ss.berris.impl.AppUtils

class AdProvider {
    companion object companion {
        fun getInterstitialAd(): InterstitialAd? {
            val interstitialAgent = AppUtils.getInterstitialAgent()
            return try {
                // Any failure is caught and turned into null, so callers must cope with a missing
                // ad. Failures include an unknown class name, no usable no-argument constructor,
                // or a class of the wrong type failing the cast.
                Class.forName(interstitialAgent).newInstance() as InterstitialAd
            } catch (e: Exception) {
                null
            }

        }

        fun getFeedAd(): ViewProvider? {
            val nativeAgent = AppUtils.getNativeAgent()
            return try {
                Class.forName(nativeAgent).newInstance() as ViewProvider
            } catch (e: Exception) {
                null
            }

        }

        fun createRewardedAd(): AdLoader? {
            val rewardAgent = AppUtils.getRewardAgent()
            return try {
                Class.forName(rewardAgent).newInstance() as AdLoader
            } catch (e: Exception) {
                null
            }
        }
    }
}
