package galvinex.com.news.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.ss.common.media.RewardedAdListener;

/**
 * Passes Facebook rewarded-video events on to the listener; every callback does nothing when the
 * listener is null.
 */
public  final class FacebookRewardedListener  implements RewardedVideoAdListener {

  final RewardedAdListener listener;

  FacebookRewardedListener(RewardedAdListener listener){
    this.listener = listener;
  }

  @Override public void onAdClicked(Ad ad){
    if (listener != null){
      listener.onOpened();
    }
  }

  @Override public void onAdLoaded(Ad ad){
    if (listener != null){
      listener.onLoaded();
    }
  }

  @Override public void onError(Ad ad, AdError adError){
    if (listener != null){
      // A null error is passed on as code 0.
      listener.onFailed(adError != null ? adError.getErrorCode() : 0);
    }
  }

  @Override public void onLoggingImpression(Ad ad){
    if (listener != null){
      listener.onStarted();
    }
  }

  @Override public void onRewardedVideoClosed(){
    if (listener != null){
      listener.onClosed();
    }
  }

  // Reports completion, then a reward of one unit.
  @Override public void onRewardedVideoCompleted(){
    if (listener != null){
      listener.onCompleted();
    }
    if (listener != null){
      listener.onRewarded(1);
    }
  }
}
