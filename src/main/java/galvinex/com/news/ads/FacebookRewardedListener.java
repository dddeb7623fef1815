package galvinex.com.news.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.ss.common.media.Controller;

/**
 * Passes Facebook rewarded-video events on to the controller; every callback does nothing when the
 * controller is null.
 */
public  final class FacebookRewardedListener  implements RewardedVideoAdListener {

  final Controller controller;

  FacebookRewardedListener(Controller controller){
    this.controller = controller;
  }

  @Override public void onAdClicked(Ad ad){
    if (controller != null){
      controller.pause();
    }
  }

  @Override public void onAdLoaded(Ad ad){
    if (controller != null){
      controller.play();
    }
  }

  @Override public void onError(Ad ad, AdError adError){
    if (controller != null){
      // A null error is passed on as code 0.
      controller.setVolume(adError != null ? adError.getErrorCode() : 0);
    }
  }

  @Override public void onLoggingImpression(Ad ad){
    if (controller != null){
      controller.mute();
    }
  }

  @Override public void onRewardedVideoClosed(){
    if (controller != null){
      controller.unmute();
    }
  }

  // Reports completion, then a reward of one unit.
  @Override public void onRewardedVideoCompleted(){
    if (controller != null){
      controller.exitFullscreen();
    }
    if (controller != null){
      controller.seekTo(1);
    }
  }
}
