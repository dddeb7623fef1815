/*
 * Wraps the "berris_pref" preferences file, which holds premium flags, reward points, invitation
 * counts, ad timing and install data. Getters read one key with a fixed default, and setters write
 * with apply, so a change is visible in memory at once and saved in the background. isAnyPremium
 * combines the premium flags, and hasFullAccess adds a reward-points path whose threshold comes
 * from remote config.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

import app.setup.RemoteConfigManager;

public final class BerrisPrefs {
    private final Context context;
    private final SharedPreferences prefs;

    public final boolean isPremiumVip() {
        return this.prefs.getBoolean("isPremiumVIP", false);
    }

    private final boolean isRedeemEnabled() {
        return true;
    }

    private final boolean hasRedeemCode() {
        return this.prefs.contains("redeemCode");
    }

    public final boolean isAnyPremium() {
        // True if any one holds: isPremium (which already includes VIP), invited, inviting, or a
        // stored redeem code, since redeem is always enabled; otherwise the VIP flag decides. A
        // stored redeemCode alone is enough to give true.
        return !this.isPremium() && !this.isPremiumByInvited() && !this.isPremiumByInviting() && (!this.hasRedeemCode() || !this.isRedeemEnabled()) ? this.isPremiumVip() : true;
    }

    public final boolean hasFullAccess() {
        return this.isAnyPremium() || this.meetsRewardThreshold();
    }

    public final boolean meetsRewardThreshold() {
        // Creates a new RemoteConfigManager on each call; points equal to the threshold count as
        // met.
        return this.getPoints() >= new RemoteConfigManager().getInt(RemoteConfigManager.Companion.getRewardThresholdKey());
    }

    public final int addPoints(int newPoints) {
        // The stored total is clamped at 0 but the returned sum is not: 3 points plus -5 stores 0
        // and returns -2. Every call also records the reward-video time, even when the amount is
        // negative.
        int addedPoints = this.getPoints() +  newPoints;
        this.prefs.edit().putInt("points", Math.max(0, addedPoints)).putLong("lastRewardVideoWatchMs", System.currentTimeMillis()).apply();
        return addedPoints;
    }

    public final void setPremiumVip(boolean premium) {
        this.prefs.edit().putBoolean("isPremiumVIP", premium).apply();
    }

    public final String getWppValue(String packageName) {
        // Each package has its own key, and a missing value reads as an empty string.
        return this.prefs.getString("wpp_" + packageName, "");
    }

    public final void setWppValue(String packageName, String value) {
        this.prefs.edit().putString("wpp_" + packageName, value).apply();
    }

    public final void recordPremiumCheck() {
        this.prefs.edit().putLong("lastPremiumCheckMs", System.currentTimeMillis()).apply();
    }

    public final void setHasAttemptPurchase(boolean isBillingTried) {
        this.prefs.edit().putBoolean("hasAttemptPurchase", isBillingTried).apply();
    }

    public final boolean hasAttemptedPurchase() {
        return this.prefs.getBoolean("hasAttemptPurchase", false);
    }

    public final int getInvitationCounting() {
        return this.prefs.getInt("invitationCounting", 0);
    }

    public final int getTotalInvitationCounting() {
        return this.prefs.getInt("totalInvitationCounting", 0);
    }

    public final boolean isPremiumByInviting() {
        return this.prefs.getBoolean("isPremiumByInviting", false);
    }

    public final boolean isPremiumByInvited() {
        return this.prefs.getBoolean("isPremiumByInvited", false);
    }

    public final long getLastInterstitialTime(int index) {
        return this.prefs.getLong("last_displayed_interstitial_" + index, 0L);
    }

    public final int getPoints() {
        return this.prefs.getInt("points", 0);
    }

    public final String getOriginal() {
        return this.prefs.getString("original", null);
    }

    public final void setOriginal(String referrer) {
        this.prefs.edit().putString("original", referrer).apply();
    }

    public final boolean isUnlockWidgetIfDefaultLauncherSet() {
        return this.prefs.getBoolean("unlockWidgetIfDefaultLauncherSet", false);
    }

    public final void setUnlockWidgetIfDefaultLauncherSet(boolean unlock) {
        this.prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", unlock).apply();
    }

    public final void setPremium(boolean premium) {
        this.prefs.edit().putBoolean("isPremium", premium).apply();
    }

    public final boolean isPremium() {
        // A VIP flag alone makes this true even when isPremium was never set.
        return this.prefs.getBoolean("isPremium", false) || this.isPremiumVip();
    }

    public final void setFromAdCampaign(boolean fromAdCampaign) {
        this.prefs.edit().putBoolean("fromAdCampaign", fromAdCampaign).apply();
    }

    public final boolean hasShared() {
        return this.prefs.getBoolean("hasShared", false);
    }

    public final void setInvitationCounts(int totalCounting, int currentCounting) {
        this.prefs.edit().putInt("invitationCounting", currentCounting).putInt("totalInvitationCounting", totalCounting).apply();
    }

    /**
     * One timestamp key per rule index, read back by getLastInterstitialTime with 0 when it is
     * missing.
     */
    public final void setLastInterstitialTime(int rule, long time) {
        this.prefs.edit().putLong("last_displayed_interstitial_" + rule, time).apply();
    }

    public final int toggleLastRewardedType() {
        int lastRewardType = this.prefs.getInt("lastRewardedType", 0);
        // Returns the stored value before flipping it between 0 and 1: the first call returns 0
        // and stores 1, and the next returns 1 and stores 0.
        this.prefs.edit().putInt("lastRewardedType", (lastRewardType + 1) % 2).apply();
        return lastRewardType;
    }

    public final long getLastRewardVideoWatchMs() {
        return this.prefs.getLong("lastRewardVideoWatchMs", 0L);
    }

    public final int toggleLastType(String ruleName) {
        // Same alternation as toggleLastRewardedType, with a separate key for each rule name.
        String name = "last_" + ruleName + "_type";
        int lastType = this.prefs.getInt(name, 0);
        this.prefs.edit().putInt(name, (lastType + 1) % 2).apply();
        return lastType;
    }

    public final void markFirstInstalled() {
        // Only the first call records installedTime; after that firstInstalled is false and the
        // time stays fixed.
        boolean first = this.prefs.getBoolean("firstInstalled", true);
        if (first){
            this.prefs.edit()
                    .putBoolean("firstInstalled", false)
                    .putLong("installedTime", System.currentTimeMillis())
                    .apply();
        }
    }

    public final long getInstalledTime() {
        return this.prefs.getLong("installedTime", 0L);
    }

    public final long getPromotionEndTime() {
        long time = this.prefs.getLong("promotion_end_time", 0L);
        if(time == 0L){
            // The first call sets the end to now plus 4 h 12 min 30 s (14,400,000 + 720,000 +
            // 30,000 = 15,150,000 ms) and stores it, and later calls return that same time even
            // after it has passed.
            time = System.currentTimeMillis() + 1000 * 4 * 3600
                    + 1000 * 12 * 60 + 30000; // add 30 seconds extra
            this.prefs.edit().putLong("promotion_end_time", time).apply();
        }
        return time;
    }

    public BerrisPrefs(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("berris_pref", 0);
        this.prefs = sharedPreferences;
    }
}
