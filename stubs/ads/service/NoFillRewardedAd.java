package ads.service;

import android.content.Context;

import com.ss.common.media.AdLoader;
import com.ss.common.media.RewardedAdListener;

/**
 * Stand-in for the ad network's rewarded video, which is not rebuilt here (manifest meta-data
 * AD_AGENT_REWARD names it). No ad is ever filled: none is ever shown, and a load reports nothing.
 */
public class NoFillRewardedAd implements AdLoader {

    @Override
    public void destroy(Context context) {
    }

    @Override
    public boolean showIfLoaded() {
        return false;
    }

    @Override
    public void load(Context context, String adId, RewardedAdListener listener) {
    }
}
