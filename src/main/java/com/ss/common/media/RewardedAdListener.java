/*
 * Callbacks for a rewarded ad's life, from loading and opening through playback to closing and the
 * reward.
 */
package com.ss.common.media;

public interface RewardedAdListener {

    void onFailed(int errorCode);

    void onOpened();

    void onLoaded();

    void onClosed();

    void onStarted();

    void onLeftApplication();

    void onCompleted();

    /**
     * The amount of the reward.
     */
    void onRewarded(int amount);

}
