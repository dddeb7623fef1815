package com.ss.common.media

import com.ss.berris.impl.AppUtils

class AdProvider {
    companion object {
        /**
         * The class name comes from AppUtils. Any failure to load, instantiate or cast it returns
         * null, so callers must handle a missing ad.
         */
        fun createInterstitialAd(): AbsInterstitialAd? {
            val interstitialAgent = AppUtils.interstitialAgent
            return try {
                Class.forName(interstitialAgent).newInstance() as AbsInterstitialAd
            } catch (e: Exception) {
                null
            }

        }

        fun createAdsAgent(): AbsAdsAgent? {
            val nativeAgent = AppUtils.nativeAgent
            return try {
                Class.forName(nativeAgent).newInstance() as AbsAdsAgent
            } catch (e: Exception) {
                null
            }

        }

        fun createRewardedAd(): AbsRewardedAd? {
            val rewardAgent = AppUtils.rewardAgent
            return try {
                Class.forName(rewardAgent).newInstance() as AbsRewardedAd
            } catch (e: Exception) {
                null
            }
        }
    }
}
