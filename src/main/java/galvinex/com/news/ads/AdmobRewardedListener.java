package galvinex.com.news.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ss.common.media.Controller;

/**
 * Passes rewarded-video events on to the controller; every callback does nothing when the
 * controller is null.
 */
public  final class AdmobRewardedListener  implements RewardedVideoAdListener {

  final Controller controller;

  AdmobRewardedListener(Controller controller){
    this.controller = controller;
  }

  @Override public void onRewarded(RewardItem rewardItem){
    // A null reward item is passed on as an amount of 0.
    if (controller != null){
      controller.seekTo(rewardItem != null ? rewardItem.getAmount() : 0);
    }
  }

  @Override public void onRewardedVideoAdClosed(){
    if (controller != null){
      controller.unmute();
    }
  }

  @Override public void onRewardedVideoAdFailedToLoad(int error){
    if (controller != null){
      // The load error code is handed straight to setVolume.
      controller.setVolume(error);
    }
  }

  @Override public void onRewardedVideoAdLeftApplication(){
    if (controller != null){
      controller.enterFullscreen();
    }
  }

  @Override public void onRewardedVideoAdLoaded(){
    if (controller != null){
      controller.play();
    }
  }

  @Override public void onRewardedVideoAdOpened(){
    if (controller != null){
      controller.pause();
    }
  }

  @Override public void onRewardedVideoCompleted(){
    if (controller != null){
      controller.exitFullscreen();
    }
  }

  @Override public void onRewardedVideoStarted(){
    if (controller != null){
      controller.mute();
    }
  }
}
