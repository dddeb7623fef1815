package galvinex.com.news.ads;

import android.content.Context;

import com.facebook.ads.RewardedVideoAd;
import com.ss.common.media.AdLoader;
import com.ss.common.media.Controller;

/**
 * Rewarded-video loader for Facebook ads; each load builds a new ad for the given id.
 */
public final class FacebookRewardedAd  implements AdLoader {

  // Releases the current rewarded ad, if any.
  @Override public void init(Context context){
    if (rewardedVideoAd != null){
      rewardedVideoAd.destroy();
    }
    // Clearing the field makes isReady return false until the next load.
    rewardedVideoAd = null;
  }

  @Override public void load(Context context, String id, Controller controller){
    rewardedVideoAd = new RewardedVideoAd(context, id);
    rewardedVideoAd.setAdListener(new FacebookRewardedListener(controller));
    rewardedVideoAd.loadAd();
  }

  // Tries to show the ad; returns whether it was shown.
  @Override public boolean isReady(){
    // The result of show() is used as the readiness flag, so a false show counts as not ready.
    return rewardedVideoAd != null ? rewardedVideoAd.show() : false;
  }

  private RewardedVideoAd rewardedVideoAd;
}
