// Location-services stand-in (Google Play services, which binds to an app that is not here, is
// not rebuilt): the calls LocationFinder makes, answered by Android's own LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to the location services: connecting takes the system's LocationManager and
 * answers on the main thread, as the service does.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The api argument is ignored here. The Play services builder registers it, and the client
         * connects only to the APIs that were added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private LocationManager locationManager;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * Callbacks get onConnected with a null hint, and onConnectionSuspended is never called. The
     * Play services client calls onConnectionSuspended when its service connection drops.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                locationManager = (LocationManager) builder.context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null) {
                    for (OnConnectionFailedListener listener : builder.failedListeners) {
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    }
                } else {
                    for (ConnectionCallbacks callback : builder.callbacks) callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        locationManager = null;
    }

    /**
     * The system's location manager once connected.
     */
    public LocationManager getLocationManager() {
        if (locationManager == null) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return locationManager;
    }
}
