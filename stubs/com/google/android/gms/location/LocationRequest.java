// Location-services stand-in (Google Play services, which binds to an app that is not here, is
// not rebuilt): the calls LocationFinder makes, answered by Android's own LocationManager.
package com.google.android.gms.location;

/**
 * How often and how precisely locations are wanted.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
