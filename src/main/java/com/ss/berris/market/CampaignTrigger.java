/*
 * Decides whether to show a marketing campaign at a given trigger point. trigger fetches the
 * remote list, picks the first campaign whose interval has passed and whose display count is under
 * its cap, and hands it to showCampaign. showCampaign applies the priority rules and opens a
 * CampaignDialog. The then callback runs only when no dialog ends up shown, so callers resume
 * their flow in that case.
 */
package com.ss.berris.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ss.berris.analytics.AnalyticsHelper;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.common.Logger;

import indi.shinado.piping.config.InternalConfigs;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CampaignTrigger {
    private final indi.shinado.piping.config.InternalConfigs internalConfigs;
    private final android.os.Bundle extras;
    private final android.app.Activity activity;
    /**
     * Used for the parity check on high-priority campaigns; a null constructor argument is
     * replaced by a new BerrisPrefs.
     */
    private final com.ss.berris.impl.BerrisPrefs abBucketer;
    public static final com.ss.berris.market.CampaignTrigger.CampaignHelper helper = new CampaignHelper();
    
    /**
     * Every path that does not display the campaign ends by invoking then; a shown dialog returns
     * early and then is not called here.
     */
    private final void showCampaign(com.ss.berris.market.Campaign campaign, java.lang.String from, kotlin.jvm.functions.Function0<kotlin.Unit> then) {
        helper.log("displayCampaign");
        helper.log(activity, campaign.getId(), from, "trigger");
        if (campaign.getPriority() == Campaign.Companion.getTopPriority()) {
            helper.log("top priority");
            if (displayIfAllowed(campaign, from)) {
                return;
            }
            helper.log("campaign not displayed");
        } else if (campaign.getPriority() == Campaign.Companion.getHighPriority()) {
            helper.log("high priority");
            // high priority campaigns are shown to only half of the users
            if (abBucketer.toggleLastType(from) % 2 == 0) {
                helper.log("not to display campaign");
            } else {
                if (displayIfAllowed(campaign, from)) {
                    return;
                }
                helper.log("campaign not displayed");
            }
        } else {
            helper.log("no priority");
            if (displayIfAllowed(campaign, from)) {
                return;
            }
            helper.log("campaign not displayed");
        }
        then.invoke();
    }
    
    public final void trigger(java.lang.String remoteKey, java.lang.String from, kotlin.jvm.functions.Function0<kotlin.Unit> then) {
        List<Campaign> campaigns = Campaign.Companion.fetchCampaigns(activity, remoteKey);
        if (campaigns != null) {
            helper.log("size -> " + campaigns.size());
            for (Campaign campaign : campaigns) {
                long lastDisplayTime = internalConfigs.getCampaignLastDisplayTime(campaign.getId());
                // Integer division truncates: 119999 ms since the last display counts as 1 minute,
                // so a campaign with interval 2 still waits.
                long minutesSinceDisplay = (System.currentTimeMillis() - lastDisplayTime) / 60000L;
                int displayTimes = internalConfigs.getCampaignDisplayTimes(campaign.getId());
                Logger.d("Campaign",
                        "trigger: " + minutesSinceDisplay + ", " + campaign.getInterval() + " -> " + displayTimes + ", "
                        + campaign.getMaxTries());
                // A campaign with maxTries 3 qualifies until it has been displayed three times.
                if (minutesSinceDisplay >= campaign.getInterval() && displayTimes < campaign.getMaxTries()) {
                    // Only the first qualifying campaign is tried; if it is not shown, later ones
                    // are skipped and then runs from showCampaign.
                    showCampaign(campaign, from, then);
                    return;
                }
                helper.log("not ready to display. try next");
            }
        }
        helper.log("no campaign");
        then.invoke();
    }
    
    public CampaignTrigger(android.app.Activity activity, com.ss.berris.impl.BerrisPrefs abBucketer, android.os.Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;
        this.internalConfigs = new InternalConfigs(activity);
        this.abBucketer = abBucketer == null ? new BerrisPrefs(activity) : abBucketer;
    }
    
    private final boolean displayIfAllowed(com.ss.berris.market.Campaign campaign, java.lang.String from) {
        // True means the dialog was shown, which decides whether showCampaign falls through to
        // then.
        return new CampaignDialog(activity, from, campaign, extras).showCampaign();
    }
    
    public static final class CampaignHelper {
        
        public final void log(android.content.Context context, java.lang.String id, java.lang.String from, java.lang.String msg) {
            // Reports event campaign_f with label from_id and the message, then writes the same
            // details to the debug log.
            AnalyticsHelper.report(context, "campaign_f", from + "_" + id, msg);
            log("from: " + from + ", id: " + id + " -> " + msg);
        }
        
        private final void log(java.lang.String msg) {
            Logger.d("CampaignHelper", msg);
        }
        
        private CampaignHelper() {
            super();
        }
    }
}
