/*
 * Turns each stage of an ad placement into a named analytics event. Most methods pass a stage word
 * to log, which prefixes it with "Ad_" and sends the placement type as text through the
 * single-value Analytics.logEvent. The two error methods use the three-part logEvent instead: the
 * type goes in as the action and the message as the label.
 */
package com.ss.berris.analytics;

import android.content.Context;

/**
 * Logs what happens to each ad placement: one "Ad_<what>" event with the placement type.
 */
public class AdAnalysis {

    /**
     * This context is handed to Analytics with every event and passed on to each tracker.
     */
    private final Context context;

    public AdAnalysis(Context context) {
        this.context = context;
    }

    /**
     * For example, logClicked(3) sends the event "Ad_Clicked" with the Bundle {value: "3"}.
     */
    private void log(String what, int type) {
        Analytics.logEvent(context, "Ad_" + what, String.valueOf(type));
    }

    public void logInstanceNull(int type) {
        log("InstanceNull", type);
    }

    public void logNotAvailable(int type) {
        log("NotAvailable", type);
    }

    public void logPausedDisplay(int type) {
        log("PausedDisplay", type);
    }

    public void logResumeDisplay(int type) {
        log("ResumeDisplay", type);
    }

    public void logDisplay(int type) {
        log("Display", type);
    }

    public void logShown(int type) {
        log("Shown", type);
    }

    public void logClicked(int type) {
        log("Clicked", type);
    }

    public void logNotShown(int type) {
        log("NotShown", type);
    }

    public void logPremiumDisplayed(int type) {
        log("PremiumDisplayed", type);
    }

    public void logLoading(int type) {
        log("Loading", type);
    }

    public void logLoaded(int type) {
        log("Loaded", type);
    }

    public void logForceDisplay(int type) {
        log("ForceDisplay", type);
    }

    public void logShow(int type) {
        log("Show", type);
    }

    public void logRequest(int type) {
        log("Request", type);
    }

    public void logLoad(int type) {
        log("Load", type);
    }

    public void logDisplayReady(int type) {
        log("DisplayReady", type);
    }

    public void logPending(int type) {
        log("Pending", type);
    }

    public void logNoFill(int type) {
        log("NoFill", type);
    }

    /**
     * logClick and logClicked send different event names, as do logShow and logShown, so trackers
     * count them separately.
     */
    public void logClick(int type) {
        log("Click", type);
    }

    /**
     * For example, logLoadError(2, "timeout") sends "Ad_LoadError" with the action "2" and the
     * label "timeout".
     */
    public void logLoadError(int type, String message) {
        Analytics.logEvent(context, "Ad_LoadError", String.valueOf(type), message);
    }

    public void logError(int type, String message) {
        Analytics.logEvent(context, "Ad_Error", String.valueOf(type), message);
    }
}
