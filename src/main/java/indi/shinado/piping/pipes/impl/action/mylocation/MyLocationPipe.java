/*
 * Asks the console for fine and coarse location permission. Once granted, it starts a
 * LocationFinder whose callback writes the coordinates. Every answer goes through the same output
 * callback: permission denied, no fix, location off, or the position.
 */
package indi.shinado.piping.pipes.impl.action.mylocation;

import android.Manifest;
import android.location.Location;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.overlay.LocationFinder;

import java.util.Locale;

/**
 * Shows where the device is, as latitude and longitude, once the location permission is given.
 */
public class MyLocationPipe extends ExecuteOnlyPipe {

    public MyLocationPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "location";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, final BasePipe.OutputCallback callback) {
        // The permission result arrives in this callback; nothing is output until then.
        console.requestPermission(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, boolean showRationale) {
                // A refusal ends the command here, and no location search is started.
                if (!granted) {
                    callback.onOutput("Location permission denied. ");
                    return;
                }
                // A false return from findLocation is answered with "Location is off."; the
                // LocationCallback result is handled separately.
                boolean finding = new LocationFinder().findLocation(context, new LocationFinder.LocationCallback() {
                    @Override
                    public void gotLocation(Location loc) {
                        // A null location means the search ended without a position.
                        if (loc == null) {
                            callback.onOutput("Unable to find your location. ");
                        } else {
                            // Locale.US keeps the dot as the decimal separator, and five places
                            // give e.g. "You are at 12.34567, -8.76543."
                            callback.onOutput(String.format(Locale.US, "You are at %.5f, %.5f. ",
                                    loc.getLatitude(), loc.getLongitude()));
                        }
                    }
                });
                if (!finding) callback.onOutput("Location is off. ");
            }
        });
    }
}
