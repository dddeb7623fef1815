// Location-services stand-in (Google Play services, which binds to an app that is not here, is
// not rebuilt): the calls LocationFinder makes, answered by Android's own LocationManager.
package com.google.android.gms.common.api;

/**
 * An API a client is built with.
 */
public final class Api {
}
