package galvinex.com.news.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ss.common.Logger;
import com.ss.common.media.AdLoader;
import com.ss.common.media.RewardedAdListener;

/**
 * Rewarded-video loader backed by the Mobile Ads SDK, with a fresh listener on each load.
 */
public final class AdmobRewardedAd implements AdLoader {

  private void log(String message){
    Logger.d("AdmobRewarded", message);
  }

  // Releases the current rewarded ad, if any.
  @Override public void destroy(Context context){
    if(rewardedVideoAd != null){
      rewardedVideoAd.destroy(context);
    }
  }

  @Override
  public void load(Context context, String id, RewardedAdListener listener){
    log("id-> "+id);
    // The SDK hands back one shared instance, so reloading replaces the listener on that same
    // object.
    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    rewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardedListener(listener));
    rewardedVideoAd.loadAd(id, new AdRequest.Builder().build());
  }

  // Shows the ad when it has finished loading; returns whether it was shown.
  @Override public boolean showIfLoaded(){
    // A null instance means load was never called, and that counts as not ready.
    boolean ready = (rewardedVideoAd != null && rewardedVideoAd.isLoaded());
    if(ready){
      rewardedVideoAd.show();
    }
    return ready;
  }

  /**
   * Set by load; destroy releases it but leaves the reference in place.
   */
  private RewardedVideoAd rewardedVideoAd;
}
