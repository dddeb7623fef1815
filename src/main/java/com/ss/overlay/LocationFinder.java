/*
 * Obtains one device location and hands it to a LocationCallback. On API 29 and above it connects
 * to Google Play services and uses the fused provider's last location, checking location settings
 * once when nothing is cached. Below that level it tries the last known GPS fix, then the network
 * fix. If neither exists, it subscribes every enabled provider, and whichever reports first
 * delivers its location and cancels the other listener and the fallback. After 20 seconds without
 * an update, the fallback task unsubscribes both listeners and delivers the newer cached fix, or
 * null.
 */
package com.ss.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.ss.common.Logger;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("MissingPermission")
public class LocationFinder {

    private LocationManager locationManager;
    /**
     * Set by findLocation from each provider's enabled state, then read again by the fallback task
     * to decide which cached fixes to consult.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    /**
     * Bound to the main looper, so the fallback task runs on the UI thread whatever thread
     * findLocation was called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GoogleApiClient apiClient;
    /**
     * Used only by the legacy path; the Play services path captures its own callback instead and
     * leaves this field unset.
     */
    private LocationCallback callback;
    private FallbackLocationTask fallbackTask;
    private Timer timeoutTimer;

    public interface LocationCallback{
        void gotLocation(Location loc);
    }

    private void log(String s){
        Logger.d("UserLocationUtil", s);
    }

    private void connectGoogleApi(Context context, final LocationCallback callback){
        // The callback fires only on a cached fused location or when a retry after a successful
        // settings check returns one; on failure or no location it never fires. The client is
        // disconnected once it has answered.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        log("onConnected");
                        // apiClient is read from the field here, which connectGoogleApi assigned
                        // before calling connect.
                        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                        log("last location: "+(location==null?"Null":location.toString()));
                        if(location!=null){
                            callback.gotLocation(location);
                            apiClient.disconnect();
                        }else{
                            // With no cached fix, a high-accuracy request (10 s interval, 5 s
                            // fastest) is built solely to ask whether the device settings satisfy
                            // it; no location updates are requested.
                            LocationRequest locationRequest = new LocationRequest();
                            locationRequest.setInterval(10000);
                            locationRequest.setFastestInterval(5000);
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                                    .addLocationRequest(locationRequest);
                            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                                        @Override
                                        public void onResult(LocationSettingsResult locationSettingsResult) {
                                            Status status = locationSettingsResult.getStatus();
                                            log("updated: "+status.toString());
                                            int statusCode = status.getStatusCode();
                                            if(statusCode== LocationSettingsStatusCodes.SUCCESS){
                                                // The settings are adequate, so the last location is
                                                // read once more, though it may still be null.
                                                Location loc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                                                if(loc!=null) {
                                                    callback.gotLocation(loc);
                                                }
                                            }
                                            apiClient.disconnect();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        log("onConnectionSuspended");
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        log("onConnectionFailed");
                    }
                })
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous, and the work above runs later in onConnected.
        apiClient.connect();
    }

    /**
     * The callback may fire synchronously, before this returns. The method returns false only on
     * the legacy path when neither provider is enabled. A true result means a fix was already
     * delivered or updates are pending, and on API 29 and above it is true even when no location
     * ever arrives.
     */
    public boolean findLocation(Context context, LocationCallback callback){
        //on API 29 and above, use the Google Play services location API
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            connectGoogleApi(context, callback);
            return true;
        }
        this.callback = callback;
        if(locationManager==null){
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // A cached GPS fix is preferred, and the network fix is consulted only when there is no
        // GPS fix.
        Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(loc==null){
            loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(loc!=null){
                callback.gotLocation(loc);

            }else {
                // Exceptions are swallowed, leaving the flag at its earlier value, which is false
                // on first use.
                try {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ignored) {
                }
                try {
                    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ignored) {
                }

                // Minimum time and distance are both 0, so the first update from either provider
                // ends the search.
                if (gpsEnabled || networkEnabled) {
                    if (gpsEnabled)
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
                    if (networkEnabled)
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);

                    //delayed fallback
                    fallbackTask = new FallbackLocationTask();
                    // If no provider reports within 20 seconds, the fallback falls back on cached
                    // fixes instead.
                    handler.postDelayed(fallbackTask, 20000);
                }else{
                    return false;
                }

            }
        }else{
            callback.gotLocation(loc);

        }
        return true;
    }

    /**
     * The first GPS fix wins: it is delivered, both listeners are unregistered so updates cannot
     * produce a second callback, and the pending fallback is removed.
     */
    LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(timeoutTimer!=null){
                timeoutTimer.cancel();
            }
            callback.gotLocation(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
            if(fallbackTask!=null){
                handler.removeCallbacks(fallbackTask);
                fallbackTask = null;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Same as gpsListener with the two providers swapped: the first network fix wins and stops GPS
     * updates and the fallback.
     */
    LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(timeoutTimer!=null){
                timeoutTimer.cancel();
            }
            callback.gotLocation(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);

            if(fallbackTask!=null){
                handler.removeCallbacks(fallbackTask);
                fallbackTask = null;
            }
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Although it extends TimerTask, it is run as a Runnable posted through the handler.
     */
    class FallbackLocationTask extends TimerTask{

        @Override
        public void run() {
            // Unsubscribes first, so no late update can follow this task's answer.
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);

            Location gpsLocation = null;
            if(gpsEnabled){
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            Location networkLocation = null;
            if(networkEnabled){
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // When both fixes exist, the later getTime() wins, and ties go to network. For
            // example, a GPS fix at 1000 and a network fix at 1500 deliver the network fix.
            if(gpsLocation!=null && networkLocation!=null){
                if(gpsLocation.getTime() > networkLocation.getTime())
                    callback.gotLocation(gpsLocation);
                else
                    callback.gotLocation(networkLocation);

            }else if(gpsLocation!=null){
                callback.gotLocation(gpsLocation);
            }else if(networkLocation!=null){
                callback.gotLocation(networkLocation);
            }else{
                // The callback must accept null, which it receives when no cached fix exists.
                callback.gotLocation(null);

            }
        }
    }
}
