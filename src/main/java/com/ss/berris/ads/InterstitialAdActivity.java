/*
 * Base activity that preloads one interstitial ad, caches it and shows it at chosen moments, gated
 * by remote config and logged to analytics at each step. onCreate loads for the first available of
 * two placement types; loadInterstitialAd either shows the loaded ad at once or caches it in
 * adInstance, and loadAd later shows and clears that cache. A display requested while paused is
 * stored in resumeAction and run by onResume, and each later resume tries an X-type ad unless a
 * display is pending or a type-1 ad was just shown.
 */
package com.ss.berris.ads;

import android.os.Bundle;
import android.view.View;

import app.setup.RemoteConfigManager;

import billing.BillingManager2;

import com.ss.berris.IntCallback;
import com.ss.berris.analytics.AdAnalysis;
import com.ss.berris.home.BaseHomeActivity;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.common.Logger;
import com.ss.common.media.AdProvider;
import com.ss.common.media.InterstitialAd;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class InterstitialAdActivity extends BaseHomeActivity implements IntCallback {
    private int requestType;
    /**
     * Lets onResume skip the first resume after creation, so no ad is shown on launch.
     */
    private boolean firstResume = true;
    /**
     * Set between onPause and onResume; showAd defers any display while it is true.
     */
    private boolean paused;
    public AdAnalysis adAnalytic;
    public BerrisPrefs bPref;
    private boolean adShown;
    private long loadStartTime;
    /**
     * Set when a show fails and a remote flag allows it; the next load that would only cache its
     * ad shows it instead, reporting to onResult.
     */
    private boolean forceDisplay;
    /**
     * True from the start of a load until onLoaded or onError; onIntValue starts no new load
     * meanwhile.
     */
    private boolean isLoading;
    private boolean pendingDisplay;
    /**
     * Loaded ad waiting for loadAd; null when nothing is cached, after it is taken for display, or
     * after destroy.
     */
    private InterstitialAd adInstance;
    /**
     * Set when loadAd shows a type-1 ad, so the next resume does not show another one.
     */
    private boolean premiumDisplayed;
    private HashMap viewCache2;

    /**
     * Callback for a forced display; showAd replaces it with the caller's callback when it sets
     * forceDisplay.
     */
    private Function1<? super AdResult, Unit> onResult = NoOpResultHandler.INSTANCE;

    /**
     * Passes the install time, so the five-way choice follows the day of month the app was
     * installed on.
     */
    private final String getDailyAdId() {
        return AdPlacement.Companion.getAdIdForDate(this, bPref.getInstalledTime());
    }

    /**
     * Deferred display that onResume runs when pendingDisplay is set; showAd overwrites it, so
     * only the last display deferred during one pause survives.
     */
    private Function0<Unit> resumeAction = NoOpAction.INSTANCE;

    /**
     * Outcome passed to load and show callbacks; SUCCEED is reported only after a shown ad closes.
     */
    public static enum AdResult {
        SUCCEED,
        NOT_AVAILABLE,
        NOT_READY,
        INTERNAL_ERROR,
        INSTANCE_IS_NULL,
        PAUSED,
        ERROR;
    }

    @Override
    public void onIntValue(int value) {
        // Values 10 and 19 start an X-type preload when nothing is loading or cached; the loaded
        // ad is cached for the next resume unless a forced display is pending.
        if (value == 10 || value == 19) {
            logMessage("on enter..." + isLoading + ", " + this.adInstance);
            if(!isLoading) {
                if(adInstance == null  && isAdAvailable(AdPlacement.Companion.getXType())) {
                    loadInterstitialAd$default(this, AdPlacement.Companion.getXType(), false, null, 6, null);
                }
            }
        }
    }

    private final void logMessage(String msg) {
        Logger.d("InterstitialHome", msg);
    }

    /**
     * An ad is available only with no premium purchase, the placement flag on, and at least the
     * placement interval in whole minutes since the last display of this type. Example: interval
     * 30 and last display 20 minutes ago gives past 20, so false; from 30 minutes on it is true.
     */
    public final boolean isAdAvailable(int type) {
        RemoteConfigManager config = new RemoteConfigManager();
        long lastInterstitialTime = bPref.getLastInterstitialTime(type);

        // With no stored time (0), the reward-interstitial type counts as shown the remote number
        // of minutes before now, recomputed on each call, so past always equals that number.
        // Example: remote 5 with interval 30 gives false on every call until a display time is
        // stored; remote 30 gives true.
        if(lastInterstitialTime == 0
                && type == AdPlacement.Companion.getRewardInterstitialType()) {
            lastInterstitialTime = System.currentTimeMillis() - (config.getInt(RemoteConfigManager.companion.getTutorialInstantRun()) * 60000L);
        }

        long past = (System.currentTimeMillis() - lastInterstitialTime) / 60000L;
        int placementValue = AdPlacement.Companion.getPlacementValue(type);
        boolean isPremium = bPref.isAnyPremium();
        boolean enabled = AdPlacement.Companion.isEnabled(type);
        boolean ads = !isPremium && enabled && past >= placementValue;
        logMessage("ad available: isPremium[" + isPremium + "], type[" + type + "], enabled[" + enabled + "], length[" + past + "], interval[" + placementValue + "] -> " + ads);
        return ads;
    }

    /**
     * Shows the cached preloaded ad; the callback always receives a result, including when no
     * ad is available.
     */
    public final void loadAd(int type, Function1<? super AdResult, Unit> then) {
        if(isAdAvailable(type)) {

            InterstitialAd instance = adInstance;

            if(instance != null) {
                // An ad shows once; clearing it lets onIntValue preload the next one.
                adInstance = null;
                showAd(instance, type, then);

                // A type-1 display makes the next onResume skip its own X-type attempt.
                if(type == AdPlacement.getHomeBannerType()) {
                    premiumDisplayed = true;
                }

            }else{
                adAnalytic.logInstanceNull(type);
                logMessage("instance null");
                then.invoke(InterstitialAdActivity.AdResult.INSTANCE_IS_NULL);
            }
        } else {
            adAnalytic.logNotAvailable(type);
            then.invoke(InterstitialAdActivity.AdResult.NOT_AVAILABLE);
        }

    }

    /**
     * Shows ad now, or while paused stores a closure that repeats this call from onResume. After a
     * real show, then gets SUCCEED only when the ad closes, and onShown records the time that
     * isAdAvailable measures intervals from.
     */
    private final void showAd(final InterstitialAd ad, final int type, final Function1<? super AdResult, Unit> then) {
        logMessage("displayAd");
        if (paused) {
            logMessage("paused");
            adAnalytic.logPausedDisplay(type);
            pendingDisplay = true;
            resumeAction = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    logMessage("display ad on resume");
                    getAdAnalytic().logResumeDisplay(type);
                    showAd(ad, type, then);
                    return Unit.INSTANCE;
                }
            };
        } else {
            adAnalytic.logDisplay(type);
            int result = ad.show(new InterstitialAd.ShowListener() {
                @Override
                public void onShown(InterstitialAd ad) {
                    logMessage("adShow");
                    adShown = true;
                    getBPref().setLastInterstitialTime(type, System.currentTimeMillis());
                    getAdAnalytic().logShown(type);
                }

                @Override
                public void onClicked(InterstitialAd ad) {
                    logMessage("adClicked");
                    getAdAnalytic().logClicked(type);
                }

                @Override
                public void onClosed() {
                    logMessage( "adClosed");
                    then.invoke(AdResult.SUCCEED);
                }
            });
            logMessage("callshow: " + result);
            // A failed show reports NOT_READY or ERROR to then at once and stores no display time,
            // so the interval does not restart.
            if (result != InterstitialAd.RESULT.getShown()) {
                adAnalytic.logNotShown(type);
                if (result == InterstitialAd.RESULT.getNotReady()) {
                    then.invoke(AdResult.NOT_READY);
                }

                if (result == InterstitialAd.RESULT.getFailed()) {
                    then.invoke(AdResult.ERROR);
                }

                // With this remote flag on, the failure also arms forceDisplay and keeps then as
                // onResult, so the next cache-only load shows its ad and reports to that same
                // callback.
                if ((new RemoteConfigManager()).getBoolean(RemoteConfigManager.companion.getAdGapOnResume())) {
                    adAnalytic.logPremiumDisplayed(type);
                    forceDisplay = true;
                    onResult = then;
                }
            }
        }

    }

    // Fills in the defaults for the arguments whose bits are set in mask.
    public static void loadInterstitialAd$default(InterstitialAdActivity activity, int type, boolean displayOnLoad, Function1 then, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadInterstitialAd");
        } else {
            // Example: mask 6 is 2 | 4, so both displayOnLoad and then take their defaults; type
            // has no default.
            if ((mask & 2) != 0) {
                displayOnLoad = false;
            }

            if ((mask & 4) != 0) {
                then = DefaultResultHandler.INSTANCE;
            }

            activity.loadInterstitialAd(type, displayOnLoad, then);
        }
    }

    /**
     * Loads one ad for type, using the id source that remote config selects: one id per type
     * through AdPlacement.getAdId, or the install-day id shared by all types. then hears about
     * load errors only when displayOnLoad is true.
     */
    public final void loadInterstitialAd(final int type, final boolean displayOnLoad, final Function1<? super AdResult, Unit> then) {

        String id;
        RemoteConfigManager config = new RemoteConfigManager();
        if (config.getBoolean(RemoteConfigManager.companion.getOnePlacementId())) {
            logMessage("one placement id");
            id = AdPlacement.Companion.getAdId(this, type);
        } else {
            logMessage("multiple placement ids");
            id = getDailyAdId();
        }

        final InterstitialAd interstitialAd = AdProvider.companion.getInterstitialAd();

        // With no ad nothing loads and then is never invoked.
        if(interstitialAd != null) {
            interstitialAd.init(this, id);

            loadStartTime = System.currentTimeMillis();
            adAnalytic.logLoading(type);
            isLoading = true;
            logMessage( "loading ad...." + type + ", " + id);
            interstitialAd.load(new InterstitialAd.LoadCallback() {
                @Override
                public void onLoaded(InterstitialAd ad) {
                    logMessage( "ad loaded");
                    getAdAnalytic().logLoaded(type);
                    // Cleared here and on error, so onIntValue can preload again.
                    isLoading = false;
                    if (displayOnLoad) {
                        logMessage( "should display");
                        showAd(ad, type, then);
                    } else {
                        // Without a forced display the loaded ad is cached for loadAd.
                        if (!forceDisplay) {
                            requestType = type;
                            // Caches the provider instance that was initialized and loaded, and
                            // requestType records which type it was loaded for.
                            adInstance = interstitialAd;
                        } else {
                            forceDisplay = false;
                            getAdAnalytic().logForceDisplay(type);
                            logMessage( "force display");
                            // The forced display reports to the callback saved by the earlier
                            // failed show, not to this load's then.
                            showAd(ad, type, onResult);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    getAdAnalytic().logLoadError(type, msg);
                    isLoading = false;
                    // With displayOnLoad false no callback hears about the error; a later loadAd
                    // finds no instance and reports INSTANCE_IS_NULL.
                    if (displayOnLoad) {
                        then.invoke(AdResult.ERROR);
                    }
                }
            });
        }
    }

    public final void setBPref(BerrisPrefs bPref) {
        this.bPref = bPref;
    }

    /**
     * Hook for resume paths that show no ad; empty here and not final, so subclasses may override
     * it.
     */
    public void playSound() {
    }
    public final BerrisPrefs getBPref() {
        return bPref;
    }

    /**
     * Caches findViewById results by id; a missing view is stored as null and looked up again on
     * the next call, since a null entry reads as absent.
     */
    public View findCachedView(int i) {
        if (viewCache2 == null)
            viewCache2 = new HashMap<>();

        View view2 = (View) viewCache2.get(i);
        if (view2 == null) {
            view2 = findViewById(i);
            viewCache2.put(i, view2);
        }

        return view2;
    }

    public final AdAnalysis getAdAnalytic() {
        return this.adAnalytic;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Prefs and analytics must exist before isAdAvailable and the load, which both use them.
        bPref = new BerrisPrefs(this);
        adAnalytic = new AdAnalysis(this);
        int loadAdRequestType = AdPlacement.getHomeBannerType();

        // Prefers type 1 and falls back to the reward-interstitial type; when neither is available
        // no load starts.
        if(!isAdAvailable(AdPlacement.getHomeBannerType())) {
            loadAdRequestType = AdPlacement.Companion.getRewardInterstitialType();
            if(!isAdAvailable(AdPlacement.Companion.getRewardInterstitialType())){
                return;
            }
        }

        loadInterstitialAd$default(this, loadAdRequestType, false, null, 6, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adInstance != null) {
            adInstance.destroy();
        }
        // Drops the cached ad so it is not reused after destroy.
        this.adInstance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if(firstResume) {
            firstResume = false;
        } else if(pendingDisplay) {
            pendingDisplay = false;
            resumeAction.invoke();
        } else if(premiumDisplayed) {
            premiumDisplayed = false;
            logMessage("do not display because premium has displayed");
        } else {
            // Tries the cached ad under the X-type rules; SUCCEED, delivered once the ad closes,
            // calls BillingManager2.Companion.goPremium with source "Ads", and any other outcome
            // calls playSound.
            loadAd(AdPlacement.Companion.getXType(), new Function1<AdResult, Unit>() {
                @Override
                public Unit invoke(AdResult it) {
                    logMessage("display resume on plugin ad: " + it);
                    if(it != AdResult.SUCCEED) {
                        logMessage( "adNotDisplayedOnResume");
                        playSound();
                    } else {
                        BillingManager2.Companion.goPremium(InterstitialAdActivity.this, "Ads");
                    }

                    return Unit.INSTANCE;
                }
            });
        }
    }
}
