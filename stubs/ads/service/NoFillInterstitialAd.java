package ads.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.common.media.InterstitialAd;

/**
 * Stand-in for the ad network's interstitial ad, which is not rebuilt here (manifest meta-data
 * AD_AGENT_INTERSTITIAL names it). No ad is ever filled: a load reports an error to its callback
 * and showing answers that it failed.
 */
public class NoFillInterstitialAd implements InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void load(final LoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError("no fill");
            }
        });
    }

    @Override
    public void removeLoadCallback(LoadCallback callback) {
    }

    @Override
    public int show(ShowListener listener) {
        return RESULT.getFailed();
    }

    @Override
    public void init(Context context, String adId) {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
