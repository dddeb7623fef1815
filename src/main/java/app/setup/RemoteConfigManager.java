/*
 * Wraps Firebase Remote Config. An instance lazily gets the shared FirebaseRemoteConfig, applies
 * defaults from an XML resource, starts a fetch and activates the result if it succeeds, then
 * serves string, boolean and int reads by key. Most static fields hold key names rather than
 * setting values. The static getters and the KeyAccessor methods return those names, and callers
 * pass them to getString, getBoolean or getInt. The static block fills the non-final key fields
 * and the public aliases. KeyAccessor also hands out one shared instance, created lazily.
 */
package app.setup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigManager {

    /**
     * The shared instance is created on the first getOrCreateInstance call and stays null until
     * then; an instance built directly with new, as AppInitializer does, is separate from it.
     */
    private static RemoteConfigManager instance;
    /**
     * Set in the static block to the same KeyAccessor object as Companion, so companion ==
     * Companion.
     */
    public static final KeyAccessor companion;
    public static final KeyAccessor Companion;
    /**
     * The static block fills in non-final key fields like this one, not the declaration. Each
     * holds a key name such as "tutorialYoutubeLink"; the setting itself is read by passing that
     * name to getString, getBoolean or getInt.
     */
    private static String tutorialYoutubeLink;
    private static String tutorialYoutubeLangs;
    /**
     * Private final keys like this one are compile-time constants, so they have their values
     * before the static block runs. From outside, they are reachable only through a getter such as
     * getRewardThresholdKey or an alias such as KEY_TUTORIAL_SETTING.
     */
    private static final String showPremiumOptionOnPurchase = "showPremiumOptionOnPurchase";
    private static final String autoPremiumCount = "autoPremiumCount";
    private static final String showPremiumOptionOnStoreLaunch = "showPremiumOptionOnStoreLaunch";
    private static final String dialogPremiumMsg = "dialogPremiumMsg";
    private static final String dialogPromotionMsg = "dialogPromotionMsg";
    private static final String launchByHomeIntent = "launchByHomeIntent";
    private static final String displayInterstitialAdGap = "displayInterstitialAdGap";
    private static String test;
    private static String displayPremiumSingle;
    private static String displayOriginalPrice;
    private static String displayCountDown;
    private static String goldToPremium;
    private static String minsToWatchRewardVideo;
    private static final String goPremiumWithPoints = "goPremiumWithPoints";
    private static String goPremiumOnWidgetMethod;
    private static String loginRequiredOnWidget;
    private static String loginRequiredGoVIP;
    /**
     * Set to 1 in the static block. Both loginRequiredGoVIP() and KeyAccessor.getMode() return
     * this number, not a config value.
     */
    private static int mode;
    private static final int modeTwo = 2;
    private static final int modeThree = 3;
    private static final int modeFour = 4;
    private static String freeUseMethod;
    private static final String showGuide = "showGuide";
    /**
     * Public and non-final, so code outside the class can reassign this key name, and
     * KeyAccessor.getIsTutorialEnabled then returns the new one.
     */
    public static String isTutorialEnabled;
    private static String showBootLog;
    /**
     * KeyAccessor.getAdGapHomeBanner returns this key, "adGapInterstitial".
     */
    private static final String adGapInterstitial = "adGapInterstitial";
    private static String adIdGoPremium;
    private static String adIdHomeBanner;
    private static String adIdRewardInterstitial;
    private static String adIdRewardVideo;
    private static String adIdRewardVideo2;
    private static String adIdWallpaperFeed;
    private static String adEnabledResumeOnPlugin;
    private static String adEnabledOnResume;
    private static final String adEnabledGoPremium = "adEnabledGoPremium";
    private static String adEnabledGoPremiumV2;
    private static final String adEnabledFeedWallpaper = "adEnabledFeedWallpaper";
    private static final String rewardedVideoWithEcpmFloor = "rewardedVideoWithEcpmFloor";
    private static String shouldGoPremiumAfterAd;
    private static String shouldDisplayAdOnResume;
    private static final String adEnabledHomeBanner = "adEnabledHomeBanner";
    public static String displaySetDefaultHomeDialog;
    private static String displayEarnPointsDialog;
    private static String adGapGoPremium;
    private static String adGapOnResume;
    private static String forceDisplayWhenNotReady;
    private static String useVideoForRewardOnly;
    private static String enableLoadRewardOnStart;
    private static String showTiredOfVideos;
    private static String showTiredOfVideosInterval;
    private static final String useEarnPointsDialog = "useEarnPointsDialog";
    private static String xadId;
    private static final String xadGapInMinutes = "xad_gap_in_minutes";
    private static final String xadInitGapInMinutes = "xad_init_gap_in_minutes";
    private static final String xadEnabled = "xad_enabled";
    private static final String xadEnabledOnInit = "xad_enabled_on_init";
    private static final String xadAddExtraInMinutes = "xad_add_extra_in_minutes";
    private static String tutorialDefaultHome;
    private static String tutorialNotification;
    private static String tutorialChat;
    private static String tutorialFolder;
    private static String tutorialContact;
    private static String tutorialInstantRun;
    private static String resumeAdFreezeMinute;
    private static String goPremiumAD1PlacementOnly;
    private static String displayLastMinuteDiscount;
    private static String campaignLandscapeEntered;
    private static String campaignVipFailed;
    private static String campaignInterstitialOnResume;
    private static String campaignInterstitialOnResumePro;
    private static String campaignInterstitialGoPremium;
    private static final String campaignTutorial = "campaign_tutorial";
    private static String pipeColors;
    private static final String adResumeCampaignFirst = "adResumeCampaignFirst";
    private static String locationViewAlwaysShare;
    private static final String marketingUseDynamicLink = "marketing_use_dynamic_link";
    private static String wordsInShareLocation;
    private static String shareNameCardRequired;
    private static String shareNameCardProfileMustSet;
    public static String profileNotRequiredUseDefault;
    private static String nameCardStyle;
    private static String idPipeOnStart;
    private static String adIdFeedNotification;
    private static String adIdFeedOnEnter;
    private static String notificationAdEnabled;
    private static String onEnterAdEnabled;
    private static String notificationToDisplayAd;
    private static String notificationToLoadAd;
    private static String onEnterToDisplayAd;
    private static String onEnterToLoadAd;
    /**
     * The static block copies this field into NOTIFICATION_REPLY_ENABLED, so reassigning this
     * public field later does not change that constant.
     */
    public static String notificationReplyEnabled;
    public static String showPremiumInThemeGap;
    private static String showPremiumInThemeEnabled;
    private static String displayPipeOnStartOnce;
    private static String countToRateUs;
    private static String rateUsStyle;
    /**
     * The cache expiration, in seconds, passed to fetch. Fetched values younger than this are
     * reused without a network call.
     */
    private static long fetchIntervalSeconds;
    private static String onePlacementId;
    /**
     * Public aliases are final copies of key fields, taken in the static block. Each keeps the
     * string its source field held at that moment.
     */
    public static final String KEY_RATE_US_THRESHOLD;
    public static final String KEY_RATE_US_STYLE;
    public static final String KEY_ENABLE_FOLDER_TIPS;
    public static final String KEY_ENABLE_CHAT;
    public static final String KEY_ENABLE_FEED;
    public static final String KEY_ENABLE_HOME_TIPS;
    public static final String KEY_ENABLE_CONTACT_TIPS;
    public static final String KEY_ENABLE_INSTANT_RUN;
    public static final String KEY_TUTORIAL_SETTING;
    public static final String KEY_YOUTUBE_TUTORIAL_LINK;
    public static final String KEY_YOUTUBE_TUTORIAL_LANGUAGES;
    public static final String NOTIFICATION_REPLY_ENABLED;
    public static final String SHOW_PREMIUM_IN_THEME_GAP;
    public static final String CLOUD_ACCESS_POINTS;
    public static final String CLOUD_AUTH_REQUIRED;
    /**
     * The handle for this instance, null until initRemoteConfig first succeeds. Once it is
     * non-null, later calls skip setup and the fetch, so each instance configures and fetches at
     * most once.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * **************************************** private methods start *****************************************
     */

    private final FirebaseRemoteConfig initRemoteConfig() {
        // Setup runs only while the field is null. The first call on an instance configures it and
        // starts a fetch; later calls return the same object.
        if (this.remoteConfig == null) {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            // Each step re-checks the field, so a null from getInstance skips configuration and
            // the fetch. The method then returns null, and the readers fall back to "", false or
            // 0, and a later call tries again.
            if (this.remoteConfig != null) {
                // An empty Builder applies the library's default settings.
                this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                    .build());
            }

            if (this.remoteConfig != null) {
                // Defaults are set before fetching, so reads made while the fetch is in flight, or
                // after it fails, come from the remote_config_defaults XML.
                this.remoteConfig.setDefaults(com.ss.common.R.xml.remote_config_defaults);
            }

            if (this.remoteConfig != null) {
                // The fetch is asynchronous and this method returns before it finishes. Until the
                // listener activates new values, reads see the defaults or values activated
                // earlier on the shared Firebase object.
                Task<Void> task = this.remoteConfig.fetch(fetchIntervalSeconds);
                if (task != null) {
                    task.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            // Only a successful fetch is activated. On failure nothing changes,
                            // and because the field is already set, this instance does not fetch
                            // again.
                            if (task.isSuccessful()) {
                                FirebaseRemoteConfig remoteConfig = RemoteConfigManager.this.remoteConfig;
                                if (remoteConfig != null) {
                                    // Makes the fetched values active, so reads through any holder
                                    // of the shared Firebase object return them from now on.
                                    remoteConfig.activateFetched();
                                }
                            }
                        }
                    });
                }
            }

        }

        return this.remoteConfig;
    }


    /**
     * **************************************** private methods end *****************************************
     */


    /**
     * **************************************** Instance methods start *****************************************
     */

    public final void init() {
        // Starts setup and the fetch early, giving the values a chance to be activated before the
        // first read. Repeat calls on the same instance do nothing more.
        this.initRemoteConfig();
    }

    public final String getString(String key) {
        // Every reader goes through initRemoteConfig, so the first read on a fresh instance also
        // does the one-time setup and starts a fetch.
        FirebaseRemoteConfig remoteConfig = this.initRemoteConfig();
        if (remoteConfig != null) {
            String string = remoteConfig.getString(key);
            // Returns "" instead of null when there is no config object or no value, so callers
            // never receive null. A key missing from both defaults and fetched values also reads
            // as "".
            if (string != null) {
                return string;
            }
        }

        return "";
    }

    public final boolean getBoolean(String key) {
        FirebaseRemoteConfig remoteConfig = this.initRemoteConfig();
        // Without a config object the result is false, the same value Firebase gives for a boolean
        // key that has no default and no fetched value.
        return remoteConfig != null ? remoteConfig.getBoolean(key) : false;
    }

    public final int getInt(String key) {
        FirebaseRemoteConfig remoteConfig = this.initRemoteConfig();
        // The long from getLong is narrowed by an int cast that keeps the low 32 bits. For
        // example, 42 stays 42, 4294967297 (2^32 + 1) becomes 1, and 2147483648 becomes
        // -2147483648. Without a config object the result is 0.
        return remoteConfig != null ? (int) remoteConfig.getLong(key) : 0;
    }

    /**
     * **************************************** Instance methods end *****************************************
     */

    /**
     * **************************************** Static key accessors start *****************************************
     */

    public static String getNotificationToDisplayAd() {
        // Static getters like this one return a key name, here "notification_to_display_ad", not
        // its value. Pass the result to getString or another reader to get the setting.
        return notificationToDisplayAd;
    }

    public static String getOnEnterAdEnabled() {
        return onEnterAdEnabled;
    }

    public static String getOnEnterToDisplayAd() {
        return onEnterToDisplayAd;
    }

    public static String getNotificationToLoadAd() {
        return notificationToLoadAd;
    }

    public static String getNameCardStyle() {
        return nameCardStyle;
    }

    public static String getShowPremiumInThemeEnabled() {
        return showPremiumInThemeEnabled;
    }

    public static String getNotificationAdEnabled() {
        return notificationAdEnabled;
    }

    public static String getAdIdFeedOnEnter() {
        return adIdFeedOnEnter;
    }

    public static String getDisplayLastMinuteDiscount() {
        return displayLastMinuteDiscount;
    }

    public static String getCampaignLandscapeEntered() {
        return campaignLandscapeEntered;
    }

    public static String getCampaignInterstitialOnResumePro() {
        return campaignInterstitialOnResumePro;
    }

    public static String getCampaignInterstitialOnResume() {
        return campaignInterstitialOnResume;
    }

    public static String getCampaignVipFailed() {
        return campaignVipFailed;
    }

    public static String displayOnResume() {
        // Reads the field shouldDisplayAdOnResume, so the result is the key
        // "shouldDisplayAdOnResume".
        return shouldDisplayAdOnResume;
    }

    public static String displaySetDefaultHomeDialog() {
        // Shares its name with the public field displaySetDefaultHomeDialog. Java keeps method and
        // field names apart, so both resolve.
        return displaySetDefaultHomeDialog;
    }

    public static String adEnabledGoPremiumV2() {
        // Returns "adEnabledGoPremium_v2". It differs from the constant "adEnabledGoPremium" only
        // by the suffix, and the two are separate config entries.
        return adEnabledGoPremiumV2;
    }

    public static String goPremiumAD1PlacementOnly() {
        return goPremiumAD1PlacementOnly;
    }

    public static String minsToWatchRewardVideo() {
        return minsToWatchRewardVideo;
    }

    public static String shouldGoPremiumAfterAd() {
        return shouldGoPremiumAfterAd;
    }

    public static String tutorialYoutubeLangs() {
        return tutorialYoutubeLangs;
    }

    /**
     * The mode that a go-premium mode read from the config is compared with.
     */
    public static int loginRequiredGoVIP() {
        // Returns 1, the value mode gets in the static block, not the loginRequiredGoVIP key.
        // KeyAccessor.getLoginRequiredGoVIP returns that key.
        return mode;
    }

    /**
     * **************************************** Static key accessors end *****************************************
     */

    public static final class KeyAccessor {

        /**
         * KeyAccessor methods are instance methods reached through companion or Companion. Each
         * returns a key name from the outer class's static fields, except getMode and
         * getOrCreateInstance.
         */
        public final String getShouldDisplayAdOnResume() {
            return RemoteConfigManager.shouldDisplayAdOnResume;
        }

        public final String getDisplaySetDefaultHomeDialog() {
            return RemoteConfigManager.displaySetDefaultHomeDialog;
        }

        public final String getDisplayEarnPointsDialog() {
            return RemoteConfigManager.displayEarnPointsDialog;
        }

        public final String getAdGapGoPremium() {
            return RemoteConfigManager.adGapGoPremium;
        }

        public final String getAdGapOnResume() {
            return RemoteConfigManager.adGapOnResume;
        }

        public final String getAdGapHomeBanner() {
            // Returns the key held in adGapInterstitial, "adGapInterstitial".
            return RemoteConfigManager.adGapInterstitial;
        }

        public final String getOnePlacementId() {
            return RemoteConfigManager.onePlacementId;
        }

        public final String getRewardThresholdKey() {
            // Returns the constant key "goPremiumWithPoints", read from the private final field
            // goPremiumWithPoints.
            return RemoteConfigManager.goPremiumWithPoints;
        }

        public final String getForceDisplayWhenNotReady() {
            return RemoteConfigManager.forceDisplayWhenNotReady;
        }

        public final String getUseVideoForRewardOnly() {
            return RemoteConfigManager.useVideoForRewardOnly;
        }

        public final String getEnableLoadRewardOnStart() {
            return RemoteConfigManager.enableLoadRewardOnStart;
        }

        public final String getShowTiredOfVideos() {
            return RemoteConfigManager.showTiredOfVideos;
        }

        public final String getShowTiredOfVideosInterval() {
            return RemoteConfigManager.showTiredOfVideosInterval;
        }

        public final String getXadId() {
            // Only xad_id has a getter. The other xad_ keys (gap, init gap, enabled, enabled on
            // init, extra minutes) are private constants.
            return RemoteConfigManager.xadId;
        }

        public final String getTutorialDefaultHome() {
            return RemoteConfigManager.tutorialDefaultHome;
        }

        public final String getTutorialNotification() {
            return RemoteConfigManager.tutorialNotification;
        }

        public final String getTutorialChat() {
            return RemoteConfigManager.tutorialChat;
        }

        public final String getTutorialFolder() {
            return RemoteConfigManager.tutorialFolder;
        }

        public final String getTutorialContact() {
            return RemoteConfigManager.tutorialContact;
        }

        public final String getTutorialInstantRun() {
            return RemoteConfigManager.tutorialInstantRun;
        }

        public final String getResumeAdFreezeMinute() {
            return RemoteConfigManager.resumeAdFreezeMinute;
        }

        public final String getGoPremiumAD1PlacementOnly() {
            return RemoteConfigManager.goPremiumAD1PlacementOnly;
        }

        public final String getDisplayLastMinuteDiscount() {
            return RemoteConfigManager.displayLastMinuteDiscount;
        }

        public final String getCampaignLandscapeEntered() {
            return RemoteConfigManager.campaignLandscapeEntered;
        }

        public final String getCampaignVipFailed() {
            return RemoteConfigManager.campaignVipFailed;
        }

        public final String getCampaignInterstitialOnResume() {
            return RemoteConfigManager.campaignInterstitialOnResume;
        }

        public final String getCampaignInterstitialOnResumePro() {
            return RemoteConfigManager.campaignInterstitialOnResumePro;
        }

        public final String getCampaignInterstitialGoPremium() {
            return RemoteConfigManager.campaignInterstitialGoPremium;
        }

        public final String getPipeColors() {
            return RemoteConfigManager.pipeColors;
        }


        public final String getLocationViewAlwaysShare() {
            return RemoteConfigManager.locationViewAlwaysShare;
        }

        public final String getTutorialYoutubeLink() {
            return RemoteConfigManager.tutorialYoutubeLink;
        }

        public final String getWordsInShareLocation() {
            return RemoteConfigManager.wordsInShareLocation;
        }

        public final String getShareNameCardRequired() {
            return RemoteConfigManager.shareNameCardRequired;
        }

        public final String getShareNameCardProfileMustSet() {
            return RemoteConfigManager.shareNameCardProfileMustSet;
        }

        public final String getProfileNotRequiredUseDefault() {
            return RemoteConfigManager.profileNotRequiredUseDefault;
        }

        public final String getNameCardStyle() {
            return RemoteConfigManager.nameCardStyle;
        }

        public final String getIdPipeOnStart() {
            return RemoteConfigManager.idPipeOnStart;
        }

        public final String getAdIdFeedNotification() {
            return RemoteConfigManager.adIdFeedNotification;
        }

        public final String getAdIdFeedOnEnter() {
            return RemoteConfigManager.adIdFeedOnEnter;
        }

        public final String getNotificationAdEnabled() {
            return RemoteConfigManager.notificationAdEnabled;
        }

        public final String getOnEnterAdEnabled() {
            return RemoteConfigManager.onEnterAdEnabled;
        }

        public final String getNotificationToDisplayAd() {
            return RemoteConfigManager.notificationToDisplayAd;
        }

        public final String getNotificationToLoadAd() {
            return RemoteConfigManager.notificationToLoadAd;
        }

        public final String getOnEnterToDisplayAd() {
            return RemoteConfigManager.onEnterToDisplayAd;
        }

        public final String getOnEnterToLoadAd() {
            return RemoteConfigManager.onEnterToLoadAd;
        }

        public final String getNotificationReplyEnabled() {
            return RemoteConfigManager.notificationReplyEnabled;
        }

        public final String getShowPremiumInThemeGap() {
            return RemoteConfigManager.showPremiumInThemeGap;
        }

        public final String getShowPremiumInThemeEnabled() {
            return RemoteConfigManager.showPremiumInThemeEnabled;
        }

        public final String getDisplayPipeOnStartOnce() {
            return RemoteConfigManager.displayPipeOnStartOnce;
        }

        public final String getCountToRateUs() {
            return RemoteConfigManager.countToRateUs;
        }

        public final String getRateUsStyle() {
            return RemoteConfigManager.rateUsStyle;
        }

        public final RemoteConfigManager getOrCreateInstance() {
            // The first call creates the shared instance, and later calls return the same one.
            // Construction alone starts nothing: setup and the fetch begin on its first init or
            // read. Because remoteConfig is per instance, every caller using this path shares that
            // single setup.
            if (null == RemoteConfigManager.instance) {
                RemoteConfigManager.instance = new RemoteConfigManager();
            }

            return RemoteConfigManager.instance;
        }

        public final String getTutorialYoutubeLangs() {
            return RemoteConfigManager.tutorialYoutubeLangs;
        }

        public final String getTest() {
            return RemoteConfigManager.test;
        }

        public final String getDisplayPremiumSingle() {
            return RemoteConfigManager.displayPremiumSingle;
        }

        public final String getDisplayOriginalPrice() {
            return RemoteConfigManager.displayOriginalPrice;
        }

        public final String getDisplayCountDown() {
            return RemoteConfigManager.displayCountDown;
        }

        public final String getGoldToPremium() {
            return RemoteConfigManager.goldToPremium;
        }

        public final String getMinsToWatchRewardVideo() {
            return RemoteConfigManager.minsToWatchRewardVideo;
        }

        public final String getGoPremiumOnWidgetMethod() {
            return RemoteConfigManager.goPremiumOnWidgetMethod;
        }

        public final String getLoginRequiredOnWidget() {
            return RemoteConfigManager.loginRequiredOnWidget;
        }

        public final String getLoginRequiredGoVIP() {
            // Returns the key "loginRequiredGoVIP", unlike the outer static loginRequiredGoVIP(),
            // which returns mode.
            return RemoteConfigManager.loginRequiredGoVIP;
        }

        public final int getMode() {
            // Returns 1, set in the static block, the same number the outer loginRequiredGoVIP()
            // gives.
            return RemoteConfigManager.mode;
        }

        public final String getFreeUseMethod() {
            return RemoteConfigManager.freeUseMethod;
        }

        public final String getIsTutorialEnabled() {
            return RemoteConfigManager.isTutorialEnabled;
        }

        public final String getShowBootLog() {
            return RemoteConfigManager.showBootLog;
        }

        public final String getAdIdGoPremium() {
            return RemoteConfigManager.adIdGoPremium;
        }

        public final String getAdIdHomeBanner() {
            return RemoteConfigManager.adIdHomeBanner;
        }

        public final String getAdIdRewardInterstitial() {
            return RemoteConfigManager.adIdRewardInterstitial;
        }

        public final String getAdIdRewardVideo() {
            return RemoteConfigManager.adIdRewardVideo;
        }

        public final String getAdIdRewardVideo2() {
            return RemoteConfigManager.adIdRewardVideo2;
        }

        public final String getAdIdWallpaperFeed() {
            return RemoteConfigManager.adIdWallpaperFeed;
        }

        public final String getAdEnabledResumeOnPlugin() {
            return RemoteConfigManager.adEnabledResumeOnPlugin;
        }

        public final String getAdEnabledOnResume() {
            return RemoteConfigManager.adEnabledOnResume;
        }

        public final String getAdEnabledGoPremiumV2() {
            return RemoteConfigManager.adEnabledGoPremiumV2;
        }

        public final String getShouldGoPremiumAfterAd() {
            return RemoteConfigManager.shouldGoPremiumAfterAd;
        }

        /**
         * Private, so the only KeyAccessor is the one the static block creates and stores in both
         * companion and Companion.
         */
        private KeyAccessor() {
        }
    }

    static {
        // One accessor object is created and shared by both public fields.
        RemoteConfigManager.KeyAccessor accessor = new RemoteConfigManager.KeyAccessor();
        companion = accessor;
        Companion = accessor;
        // These strings must match the parameter names in the Remote Config template and the
        // defaults XML exactly, or reads fall back to "", false or 0. Camel case and snake case
        // both appear and are used exactly as written.
        tutorialYoutubeLink = "tutorialYoutubeLink";
        tutorialYoutubeLangs = "tutorialYoutubeLangs";
        test = "test";
        displayPremiumSingle = "displayPremiumSingle";
        displayOriginalPrice = "displayOriginalPrice";
        displayCountDown = "displayCountDown";
        goldToPremium = "goldToPremium";
        minsToWatchRewardVideo = "minsToWatchRewardVideo";
        goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod";
        loginRequiredOnWidget = "loginRequiredOnWidget";
        loginRequiredGoVIP = "loginRequiredGoVIP";
        mode = 1;
        freeUseMethod = "freeUseMethod";
        isTutorialEnabled = "isTutorialEnabled";
        showBootLog = "showBootLog";
        adIdGoPremium = "adIdGoPremium";
        adIdHomeBanner = "adIdHomeBanner";
        adIdRewardInterstitial = "adIdRewardInterstitial";
        adIdRewardVideo = "adIdRewardVideo";
        adIdRewardVideo2 = "adIdRewardVideo2";
        adIdWallpaperFeed = "adIdWallpaperFeed";
        adEnabledResumeOnPlugin = "adEnabledResumeOnPlugin";
        adEnabledOnResume = "adEnabledOnResume";
        adEnabledGoPremiumV2 = "adEnabledGoPremium_v2";
        shouldGoPremiumAfterAd = "shouldGoPremiumAfterAd";
        shouldDisplayAdOnResume = "shouldDisplayAdOnResume";
        displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog";
        displayEarnPointsDialog = "displayEarnPointsDialog";
        adGapGoPremium = "adGapGoPremium";
        adGapOnResume = "adGapOnResume";
        forceDisplayWhenNotReady = "forceDisplayWhenNotReady";
        useVideoForRewardOnly = "useVideoForRewardOnly";
        enableLoadRewardOnStart = "enableLoadRewardOnStart";
        showTiredOfVideos = "showTiredOfVideos";
        showTiredOfVideosInterval = "showTiredOfVideosInterval";
        xadId = "xad_id";
        tutorialDefaultHome = "tutorial_default_home";
        tutorialNotification = "tutorial_notification";
        tutorialChat = "tutorial_chat";
        tutorialFolder = "tutorial_folder";
        tutorialContact = "tutorial_contact";
        tutorialInstantRun = "tutorial_instant_run";
        resumeAdFreezeMinute = "resumeAdFreezeMinute";
        goPremiumAD1PlacementOnly = "goPremiumAD1PlacementOnly";
        displayLastMinuteDiscount = "displayLastMinuteDiscount";
        campaignLandscapeEntered = "campaign_landscape_entered";
        campaignVipFailed = "campaign_vip_failed";
        campaignInterstitialOnResume = "campaign_interstitial_on_resume";
        campaignInterstitialOnResumePro = "campaign_interstitial_on_resume_pro";
        campaignInterstitialGoPremium = "campaign_interstitial_go_premium";
        pipeColors = "pipe_colors";
        locationViewAlwaysShare = "location_view_always_share";
        wordsInShareLocation = "words_in_share_location";
        shareNameCardRequired = "share_name_card_required";
        shareNameCardProfileMustSet = "share_name_card_profile_must_set";
        profileNotRequiredUseDefault = "profile_not_required_use_default";
        nameCardStyle = "name_card_style";
        idPipeOnStart = "id_pipe_on_start";
        adIdFeedNotification = "adIdFeedNotification";
        adIdFeedOnEnter = "adIdFeedOnEnter";
        notificationAdEnabled = "notification_ad_enabled";
        onEnterAdEnabled = "on_enter_ad_enabled";
        notificationToDisplayAd = "notification_to_display_ad";
        notificationToLoadAd = "notification_to_load_ad";
        onEnterToDisplayAd = "on_enter_to_display_ad";
        onEnterToLoadAd = "on_enter_to_load_ad";
        notificationReplyEnabled = "notification_reply_enabled";
        showPremiumInThemeGap = "show_premium_in_theme_gap";
        showPremiumInThemeEnabled = "show_premium_in_theme_enabled";
        displayPipeOnStartOnce = "display_pipe_on_start_once";
        countToRateUs = "count_to_rate_us";
        rateUsStyle = "rate_us_style";
        // 3600 seconds is one hour. An instance fetching 20 minutes after the last successful
        // fetch gets cached values; one fetching after 61 minutes goes to the network.
        fetchIntervalSeconds = 3600L;
        onePlacementId = "onePlacementId";
        // The aliases come last because each copies a field set above. Moved before its source, an
        // alias such as this one would capture null instead of "count_to_rate_us".
        KEY_RATE_US_THRESHOLD = countToRateUs;
        KEY_RATE_US_STYLE = rateUsStyle;
        KEY_ENABLE_FOLDER_TIPS = tutorialFolder;
        KEY_ENABLE_CHAT = tutorialChat;
        // KEY_ENABLE_FEED maps to the key "tutorial_notification".
        KEY_ENABLE_FEED = tutorialNotification;
        KEY_ENABLE_HOME_TIPS = tutorialDefaultHome;
        KEY_ENABLE_CONTACT_TIPS = tutorialContact;
        KEY_ENABLE_INSTANT_RUN = tutorialInstantRun;
        // showGuide is a compile-time constant, so this alias is "showGuide" wherever this line
        // sits in the block.
        KEY_TUTORIAL_SETTING = showGuide;
        KEY_YOUTUBE_TUTORIAL_LINK = tutorialYoutubeLink;
        KEY_YOUTUBE_TUTORIAL_LANGUAGES = tutorialYoutubeLangs;
        NOTIFICATION_REPLY_ENABLED = notificationReplyEnabled;
        SHOW_PREMIUM_IN_THEME_GAP = showPremiumInThemeGap;
        // CLOUD_ACCESS_POINTS reuses the goldToPremium key and CLOUD_AUTH_REQUIRED reuses the
        // loginRequiredOnWidget key, so each pair names the same config entry.
        CLOUD_ACCESS_POINTS = goldToPremium;
        CLOUD_AUTH_REQUIRED = loginRequiredOnWidget;
    }
}
