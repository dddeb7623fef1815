/*
 * Converts each AdMob rewarded-video callback into the matching call on a RewardedAdListener, so
 * AdmobRewardedAd.load can give its callers the same listener type used for the Facebook ads. Each
 * AdMob event maps to exactly one listener method, and no state is kept between calls, so
 * callbacks may arrive in any order.
 */
package galvinex.com.news.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ss.common.media.RewardedAdListener;

/**
 * Passes rewarded-video events on to the listener; every callback does nothing when the
 * listener is null.
 */
public  final class AdmobRewardedListener  implements RewardedVideoAdListener {

  /**
   * Set once at construction and may be null, which is why every callback checks it before use.
   */
  final RewardedAdListener listener;

  AdmobRewardedListener(RewardedAdListener listener){
    this.listener = listener;
  }

  @Override public void onRewarded(RewardItem rewardItem){
    if (listener != null){
      // A null reward item is reported as an amount of 0. Otherwise the item's amount passes
      // through unchanged, so an item worth 10 gives onRewarded(10).
      listener.onRewarded(rewardItem != null ? rewardItem.getAmount() : 0);
    }
  }

  @Override public void onRewardedVideoAdClosed(){
    if (listener != null){
      listener.onClosed();
    }
  }

  @Override public void onRewardedVideoAdFailedToLoad(int error){
    if (listener != null){
      // The load error code is handed straight to onFailed.
      listener.onFailed(error);
    }
  }

  @Override public void onRewardedVideoAdLeftApplication(){
    if (listener != null){
      listener.onLeftApplication();
    }
  }

  @Override public void onRewardedVideoAdLoaded(){
    if (listener != null){
      listener.onLoaded();
    }
  }

  @Override public void onRewardedVideoAdOpened(){
    if (listener != null){
      listener.onOpened();
    }
  }

  @Override public void onRewardedVideoCompleted(){
    if (listener != null){
      listener.onCompleted();
    }
  }

  @Override public void onRewardedVideoStarted(){
    if (listener != null){
      listener.onStarted();
    }
  }
}
