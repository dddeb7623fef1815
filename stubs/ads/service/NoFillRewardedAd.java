package ads.service;

import android.content.Context;

import com.ss.common.media.AdLoader;
import com.ss.common.media.Controller;

/**
 * Stand-in for the ad network's rewarded video, which is not rebuilt here (manifest meta-data
 * AD_AGENT_REWARD names it). No ad is ever filled: it is never ready, and a load plays nothing.
 */
public class NoFillRewardedAd implements AdLoader {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void load(Context context, String adId, Controller controller) {
    }
}
