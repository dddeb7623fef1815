package ads.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.common.media.VideoPlayer;

/**
 * Stand-in for the ad network's interstitial ad, which is not rebuilt here (manifest meta-data
 * AD_AGENT_INTERSTITIAL names it). No ad is ever filled: a load reports an error to its callback
 * and showing answers that it failed.
 */
public class NoFillInterstitialAd implements VideoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setCallback(final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError("no fill");
            }
        });
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public int addListener(PlayerListener listener) {
        return STATE.getFailed();
    }

    @Override
    public void setSource(Context context, String adId) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void stop() {
    }
}
