/*
 * Resolves integer ad placement types to ad unit ids, on/off flags and interval values. getAdId
 * uses fixed string resources in China; elsewhere it reads a remote-config entry named per
 * placement and app flavor, and falls back to bundled resources when that entry is empty.
 * getAdIdForDate chooses among five ids by day of month, and isEnabled and getPlacementValue read
 * remote booleans and ints for the few placements they map. The static getters on the outer class
 * and on the Companion read the same constants, so callers may use either.
 */
package com.ss.berris.ads;

import android.content.Context;

import app.setup.RemoteConfigManager;

import com.ss.berris.impl.AppUtils;
import com.ss.common.Logger;
import com.ss.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdPlacement {
    public static final Companion Companion = new Companion(null);

    /**
     * Placement types are plain ints used as map keys below; MAX_ID also serves as a key in
     * getAdId, so it acts as a lookup type alongside the others.
     */
    private static int HOME_BANNER = 1;
    private static int GO_PREMIUM = 2;
    private static int REWARD_INTERSTITIAL = 3;

    private static int ADMOB_REWARD = 4;
    private static int REWARD_VIDEO = 5;

    private static int FEED_WALLPAPER = 6;
    private static int FEED_NOTIFICATION = 7;
    private static int FEED_ON_ENTER = 8;

    private static int PREMIUM_ALT = 9;

    private static int X_TYPE = 10;
    private static int MAX_ID = 100;

    public static final int getHomeBannerType(){return HOME_BANNER;}
    public static final int getGoPremiumType(){return GO_PREMIUM;}
    public static final int getRewardInterstitialType(){return REWARD_INTERSTITIAL;}
    public static final int getAdmobRewardType(){return ADMOB_REWARD;}
    public static final int getRewardVideoType(){return REWARD_VIDEO;}
    public static final int getFeedWallpaperType(){return FEED_WALLPAPER;}
    public static final int getFeedNotificationType(){return FEED_NOTIFICATION;}
    public static final int getFeedOnEnterType(){return FEED_ON_ENTER;}
    public static final int getPremiumAltType(){return PREMIUM_ALT;}
    public static final int getXType(){return X_TYPE;}
    public static final int getMaxId(){return MAX_ID;}
    /**
     * Static shortcut that delegates to the Companion, so Java callers need no Companion
     * reference.
     */
    public static final String getAdId(Context context, int type){return Companion.getAdId(context, type);}

    static {
        AdPlacement.HOME_BANNER = 1;
        AdPlacement.GO_PREMIUM = 2;
        AdPlacement.REWARD_INTERSTITIAL = 3;
        AdPlacement.ADMOB_REWARD = 4;
        AdPlacement.REWARD_VIDEO = 5;
        AdPlacement.FEED_WALLPAPER = 6;
        AdPlacement.FEED_NOTIFICATION = 7;
        AdPlacement.FEED_ON_ENTER = 8;
        AdPlacement.PREMIUM_ALT = 9;
        AdPlacement.X_TYPE = 10;
        AdPlacement.MAX_ID = 100;
    }

    /**
     * Holds the methods callers reach through AdPlacement.Companion; each getter forwards to the
     * outer static getter, so both paths return the same values.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getHomeBannerType() {
            return AdPlacement.getHomeBannerType();
        }

        public final int getGoPremiumType() {
            return AdPlacement.getGoPremiumType();
        }

        public final int getAdmobRewardType() {
            return AdPlacement.getAdmobRewardType();
        }

        public final int getRewardVideoType() {
            return AdPlacement.getRewardVideoType();
        }

        public final int getFeedWallpaperType() {
            return AdPlacement.getFeedWallpaperType();
        }

        public final int getFeedNotificationType() {
            return AdPlacement.getFeedNotificationType();
        }

        public final int getFeedOnEnterType() {
            return AdPlacement.getFeedOnEnterType();
        }

        public final int getPremiumAltType() {
            return AdPlacement.getPremiumAltType();
        }

        public final int getXType() {
            return AdPlacement.getXType();
        }

        public final int getMaxId() {
            return AdPlacement.getMaxId();
        }

        public final int getRewardInterstitialType() {
            return AdPlacement.getRewardInterstitialType();
        }

        /**
         * Returns the ad unit id for a placement type and never returns null: every branch turns a
         * missing map entry into an empty string. In China the id comes straight from string
         * resources; otherwise remote config is consulted first and resources are the fallback.
         */
        public final String getAdId(Context context, int type) {
            if (AppUtils.isChina()) {
                String id;
                // Maps each placement type to a China resource string; types 1, 3 and 10 share one
                // resource, and the map and all its strings are built anew on every call.
                Pair[] pairs = new Pair[]{TuplesKt.to(this.getHomeBannerType(), context.getString(R.string.ad_id_go_premium_cn)),
                                         TuplesKt.to(this.getRewardInterstitialType(), context.getString(R.string.ad_id_go_premium_cn)),
                                         TuplesKt.to(this.getXType(), context.getString(R.string.ad_id_go_premium_cn)),
                                         TuplesKt.to(this.getGoPremiumType(), context.getString(R.string.ad_id_home_banner_cn)),
                                         TuplesKt.to(this.getAdmobRewardType(), context.getString(R.string.ad_id_reward_interstitial)),
                                         TuplesKt.to(this.getRewardVideoType(), context.getString(R.string.admob_reward_ad_id)),
                                         TuplesKt.to(this.getFeedWallpaperType(), context.getString(R.string.ad_id_reward_video_cn)),
                                         TuplesKt.to(this.getMaxId(), context.getString(R.string.ad_id_x)),
                                         TuplesKt.to(this.getFeedNotificationType(), context.getString(R.string.ad_id_feed_wallpaper_cn)),
                                         TuplesKt.to(this.getFeedOnEnterType(), context.getString(R.string.ad_id_feed_notification_cn)),
                    TuplesKt.to(this.getPremiumAltType(), context.getString(R.string.ad_id_feed_on_enter_cn))};

                // A type outside the map, such as 11, gives null here, and the next check replaces
                // it with an empty string.
                id = (String)MapsKt.mapOf(pairs).get(type);

                if(id == null) {
                    id = "";
                }

                return id;
            } else {

                // The flavor name becomes part of each remote-config key, so each build flavor
                // reads its own ids.
                String flavor = AppUtils.getFlavorName(context);

                RemoteConfigManager config = new RemoteConfigManager();
                // Picks the remote-config name for the type; types 1, 3 and 10 share one name, so
                // they read the same remote id.
                String key = (String)MapsKt.mapOf(TuplesKt.to(this.getHomeBannerType(), RemoteConfigManager.companion.getDisplayEarnPointsDialog()+ '_' + flavor),
                        TuplesKt.to(this.getRewardInterstitialType(), RemoteConfigManager.companion.getDisplayEarnPointsDialog() + '_' + flavor),
                        TuplesKt.to(this.getXType(), RemoteConfigManager.companion.getDisplayEarnPointsDialog() + '_' + flavor),
                        TuplesKt.to(this.getGoPremiumType(), RemoteConfigManager.companion.getAdIdGoPremium() + '_' + flavor),
                        TuplesKt.to(this.getAdmobRewardType(), RemoteConfigManager.companion.getAdIdHomeBanner() + '_' + flavor),
                        TuplesKt.to(this.getRewardVideoType(), RemoteConfigManager.companion.getAdIdRewardInterstitial() + '_' + flavor),
                        TuplesKt.to(this.getFeedWallpaperType(), RemoteConfigManager.companion.getAdIdRewardVideo() + '_' + flavor),
                        TuplesKt.to(this.getMaxId(), RemoteConfigManager.companion.getShowTiredOfVideosInterval()+ '_' + flavor),
                        TuplesKt.to(this.getFeedNotificationType(), RemoteConfigManager.companion.getAdIdRewardVideo2() + '_' + flavor),
                        TuplesKt.to(this.getFeedOnEnterType(), RemoteConfigManager.companion.getIdPipeOnStart() + '_' + flavor),
                        TuplesKt.to(this.getPremiumAltType(), RemoteConfigManager.companion.getAdIdFeedNotification() + '_' + flavor)).get(type);
                // A type missing from the key map is looked up under an empty key rather than
                // null.
                String id = config.getString(key == null ? "" : key);

                // An empty remote value sends the lookup to the bundled resource ids, laid out
                // like the China map but with non-China resources.
                if (id.length() == 0) {
                    id = (String)MapsKt.mapOf(TuplesKt.to(this.getHomeBannerType(), context.getString(R.string.ad_id_go_premium)),
                                             TuplesKt.to(this.getRewardInterstitialType(), context.getString(R.string.ad_id_go_premium)),
                                             TuplesKt.to(this.getXType(), context.getString(R.string.ad_id_go_premium)),
                                             TuplesKt.to(this.getGoPremiumType(), context.getString(R.string.ad_id_home_banner)),
                                             TuplesKt.to(this.getAdmobRewardType(), context.getString(R.string.ad_id_reward_interstitial)),
                                             TuplesKt.to(this.getRewardVideoType(), context.getString(R.string.admob_reward_ad_id)),
                                             TuplesKt.to(this.getFeedWallpaperType(), context.getString(R.string.ad_id_reward_video)),
                                             TuplesKt.to(this.getMaxId(), context.getString(R.string.ad_id_x)),
                                             TuplesKt.to(this.getFeedNotificationType(), context.getString(R.string.ad_id_feed_wallpaper)),
                                             TuplesKt.to(this.getFeedOnEnterType(), context.getString(R.string.ad_id_feed_notification)),
                            TuplesKt.to(this.getPremiumAltType(), context.getString(R.string.ad_id_feed_on_enter))).get(type);
                    if(id == null) {
                        id = "";
                    }
                }

                return id;
            }
        }

        /**
         * Returns one of five ids chosen by the day of month of millis; in China it returns the
         * single China resource whatever the date. Example: a time on the 17th gives 17 % 5 = 2,
         * so remote entry 2 for this flavor is read, then resource ad_id_go_premium2 if that is
         * empty; the 5th, 10th, 15th, 20th, 25th and 30th give index 0.
         */
        public final String getAdIdForDate(Context context, long millis) {
            if (AppUtils.isChina()) {
                return context.getString(R.string.ad_id_go_premium_cn);
            } else {
                // Calendar uses the default time zone, so for the same millis the day, and with it
                // the index, can differ by zone.
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(millis));
                // The day of the month selects one of five placement ids.
                int dayMonth = cal.get(Calendar.DAY_OF_MONTH) % 5;
                String flavor = AppUtils.getFlavorName(context);
                // The index sits between the base remote name and the flavor, giving five separate
                // remote entries per flavor.
                String id = (new RemoteConfigManager()).getString(RemoteConfigManager.companion.getDisplayEarnPointsDialog() + dayMonth + '_' + (flavor));

                if (id.length() == 0) {
                    // dayMonth is always 0 to 4, so one of these five entries always matches.
                    id = (String)MapsKt.mapOf(TuplesKt.to(0, context.getString(R.string.ad_id_go_premium0)), TuplesKt.to(1, context.getString(R.string.ad_id_go_premium1)), TuplesKt.to(2, context.getString(R.string.ad_id_go_premium2)), TuplesKt.to(3, context.getString(R.string.ad_id_go_premium3)), TuplesKt.to(4, context.getString(R.string.ad_id_go_premium4))).get(dayMonth);
                    if (id == null) {
                        id = "";
                    }
                }

                // Logs the date in the default locale with the chosen index and id for tracing.
                Logger.d("Interstitial", "installed->" + (new SimpleDateFormat("yyyy MM dd HH:mm:ss", Locale.getDefault())).format(cal.getTime()) + ", " + dayMonth + ": " + id);
                return id;
            }
        }

        /**
         * Reads a remote boolean flag for the placement; only types 1, 3 and 10 have a flag name,
         * and any other type is looked up under an empty key.
         */
        public final boolean isEnabled(int placement) {
            RemoteConfigManager config = new RemoteConfigManager();
            String key = (String)MapsKt.mapOf(TuplesKt.to(this.getHomeBannerType(), RemoteConfigManager.companion.getAdEnabledOnResume()),
                    TuplesKt.to(this.getRewardInterstitialType(), RemoteConfigManager.companion.getAdEnabledResumeOnPlugin()),
                    TuplesKt.to(this.getXType(), RemoteConfigManager.companion.getAdIdWallpaperFeed())).get(placement);
            return config.getBoolean(key == null ? "" : key);
        }

        /**
         * Returns the remote int that InterstitialAdActivity.isAdAvailable uses as the minimum
         * number of minutes between displays; only types 1 and 3 have an entry, and any other type
         * reads an empty key.
         */
        public final int getPlacementValue(int placement) {
            RemoteConfigManager config = new RemoteConfigManager();
            String id = (String)MapsKt.mapOf(TuplesKt.to(this.getHomeBannerType(), RemoteConfigManager.companion.getAdGapHomeBanner()),
                    TuplesKt.to(this.getRewardInterstitialType(), RemoteConfigManager.companion.getAdGapGoPremium())).get(placement);

            if (id == null) {
                id = "";
            }

            return config.getInt(id);
        }
    }
}
