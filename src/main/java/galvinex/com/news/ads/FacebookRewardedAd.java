package galvinex.com.news.ads;

import android.content.Context;

import com.facebook.ads.RewardedVideoAd;
import com.ss.common.media.AdLoader;
import com.ss.common.media.RewardedAdListener;

/**
 * Rewarded-video loader for Facebook ads; each load builds a new ad for the given id.
 */
public final class FacebookRewardedAd  implements AdLoader {

  // Releases the current rewarded ad, if any.
  @Override public void destroy(Context context){
    if (rewardedVideoAd != null){
      rewardedVideoAd.destroy();
    }
    // Clearing the field makes showIfLoaded return false until the next load.
    rewardedVideoAd = null;
  }

  @Override public void load(Context context, String id, RewardedAdListener listener){
    rewardedVideoAd = new RewardedVideoAd(context, id);
    rewardedVideoAd.setAdListener(new FacebookRewardedListener(listener));
    rewardedVideoAd.loadAd();
  }

  // Tries to show the ad; returns whether it was shown.
  @Override public boolean showIfLoaded(){
    // The result of show() is used as the readiness flag, so a false show counts as not ready.
    return rewardedVideoAd != null ? rewardedVideoAd.show() : false;
  }

  private RewardedVideoAd rewardedVideoAd;
}
