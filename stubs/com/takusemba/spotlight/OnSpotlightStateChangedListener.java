/*
 * Stand-in for OnSpotlightStateChangedListener of the Spotlight library (com.takusemba:spotlight,
 * not served by the registry). Written from the callers: hears when a Spotlight starts and when its
 * last target has been closed and the overlay is gone.
 */
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
