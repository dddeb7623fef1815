// Location-services stand-in (Google Play services, which binds to an app that is not here, is
// not rebuilt): the calls LocationFinder makes, answered by Android's own LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The entry points of the location services.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();
}
