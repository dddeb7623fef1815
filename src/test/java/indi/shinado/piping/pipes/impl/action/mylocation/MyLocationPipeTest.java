/*
 * Checks that the location pipe reports a denial without permission and, once permissions are
 * granted and a GPS fix is simulated, prints the coordinates.
 */
package indi.shinado.piping.pipes.impl.action.mylocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLocationPipeTest {

    @Test
    public void showsTheDevicesLocationOnceAllowed() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PipesTerminal terminal = new PipesTerminal();
        // requestPermission in TestConsole checks the host's actual permissions, and none are
        // granted yet.
        assertEquals("Location permission denied. ", terminal.type("location"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        here.setTime(System.currentTimeMillis());
        // Simulated before the second command, so a fix exists when the pipe asks.
        shadowOf(manager).simulateLocation(here);

        int from = terminal.console.lines.size();
        terminal.type("location");
        // Coordinates print with five decimals: 51.5074 shows as 51.50740 and -0.1278 as -0.12780.
        // The reply can come later, hence await.
        assertEquals("You are at 51.50740, -0.12780. ", terminal.await(from, 2000));
    }
}
