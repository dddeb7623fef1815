/*
 * Data holder for a marketing campaign, filled by Gson from remote-config JSON and consumed by
 * CampaignTrigger. Each campaign carries display text and a link, plus scheduling fields: interval
 * and maxTries limit how often it may show, and priority selects how CampaignTrigger treats it.
 * The Companion exposes the priority values and fetches the list, trying a group-specific key
 * before the plain one.
 */
package com.ss.berris.market;

import android.content.Context;

import app.setup.RemoteConfigManager;

import com.google.gson.Gson;
import com.ss.berris.impl.AppUtils;

import license.LicenseManager;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class Campaign {
    private java.lang.String title;
    private java.lang.String content;
    private java.lang.String banner;
    private java.lang.String cta;
    private java.lang.String url;
    private java.lang.String id;
    /**
     * Minimum minutes between displays, compared by CampaignTrigger with the minutes since the
     * last display; 0 allows an immediate repeat.
     */
    private int interval;
    /**
     * A campaign qualifies only while its stored display count is below this value.
     */
    private int maxTries;
    /**
     * Compared with the Companion's top and high values; any other value, including the default 0,
     * takes the no-priority path in CampaignTrigger.
     */
    private int priority;
    /**
     * Of these constants, only TOP and HIGH are exposed, through the Companion.
     */
    private static final int PRIORITY_NONE = 0;
    private static int PRIORITY_TOP = 10;
    private static int PRIORITY_HIGH = 1;
    private static int PRIORITY_LOW = -1;
    public static final com.ss.berris.market.Campaign.Companion Companion = new Companion();
    
    public final java.lang.String getTitle() {
        return title;
    }
    
    public final void setTitle(java.lang.String title) {
        this.title = title;
    }
    
    public final java.lang.String getContent() {
        return content;
    }
    
    public final void setContent(java.lang.String content) {
        this.content = content;
    }
    
    public final java.lang.String getBanner() {
        return banner;
    }
    
    public final void setBanner(java.lang.String banner) {
        this.banner = banner;
    }
    
    public final java.lang.String getCta() {
        return cta;
    }
    
    public final void setCta(java.lang.String cta) {
        this.cta = cta;
    }
    
    public final java.lang.String getUrl() {
        return url;
    }
    
    public final void setUrl(java.lang.String url) {
        this.url = url;
    }
    
    public final java.lang.String getId() {
        return id;
    }
    
    public final void setId(java.lang.String id) {
        this.id = id;
    }
    
    public final int getInterval() {
        return interval;
    }
    
    public final void setInterval(int interval) {
        this.interval = interval;
    }
    
    public final int getMaxTries() {
        return maxTries;
    }
    
    public final void setMaxTries(int maxTries) {
        this.maxTries = maxTries;
    }
    
    public final int getPriority() {
        return priority;
    }
    
    public final void setPriority(int priority) {
        this.priority = priority;
    }
    
    public Campaign() {
        // Mask 511 sets all nine low bits, so every field gets its default: empty strings for the
        // six texts and 0 for the three numbers.
        this(null, null, null, null, null, null, 0, 0, 0, 511, null);
    }
    
    public Campaign(java.lang.String id, java.lang.String title, java.lang.String content, java.lang.String banner,
            java.lang.String cta, java.lang.String url, int interval, int maxTries, int priority) {
        super();
        this.id = id;
        this.title = title;
        this.content = content;
        this.banner = banner;
        this.cta = cta;
        this.url = url;
        this.interval = interval;
        this.maxTries = maxTries;
        this.priority = priority;
    }
    
    /** Each set bit of {@code mask} replaces the matching argument with its default ("" or 0). */
    public Campaign(java.lang.String id, java.lang.String title, java.lang.String content, java.lang.String banner, java.lang.String cta, java.lang.String url, int interval, int maxTries, int priority, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x41 blanks id and zeroes interval, keeping the rest.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : content,
                (mask & 8) != 0 ? "" : banner, (mask & 0x10) != 0 ? "" : cta, (mask & 0x20) != 0 ? "" : url,
                (mask & 0x40) != 0 ? 0 : interval, (mask & 0x80) != 0 ? 0 : maxTries,
                (mask & 0x100) == 0 ? priority : 0);
    }
    
    public static final class Companion {
        
        /**
         * These getters return 10 and 1, the values CampaignTrigger compares priority with.
         */
        public final int getTopPriority() {
            return PRIORITY_TOP;
        }
        
        public final int getHighPriority() {
            return PRIORITY_HIGH;
        }
        
        /** Reads the campaign list for the user's group, falling back to the plain remote key. */
        public final java.util.List<com.ss.berris.market.Campaign> fetchCampaigns(android.content.Context context, java.lang.String remoteKey) {
            // The group suffix is "pro" for licensed users and otherwise the build flavor name,
            // giving a key such as remoteKey_pro.
            String json = new RemoteConfigManager()
                    .getString(remoteKey + "_" + (LicenseManager.Companion.isPro() ? "pro" : AppUtils.getFlavorName(context)));
            // A blank group-specific value falls back to the unsuffixed key.
            if (StringsKt.isBlank(json)) {
                json = new RemoteConfigManager().getString(remoteKey);
            }
            if (!StringsKt.isBlank(json)) {
                CampaignListType listType = new CampaignListType();
                try {
                    // Gson builds the list from the generic type captured by CampaignListType.
                    return (List<Campaign>) new Gson().fromJson(json, listType.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is printed and returns null, the same result as a missing
                    // config, which CampaignTrigger treats as no campaign.
                    return null;
                }
            }
            return null;
        }
        
        private Companion() {
            super();
        }
    }
}
