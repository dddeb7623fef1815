/*
 * Supplies SwitchPipe with the Wi-Fi state and control through the system WifiManager, fetched
 * again on each call.
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Turns Wi-Fi on or off: "wifi on", "wifi off", or "wifi" to switch it.
 */
public class WiFiPipe extends SwitchPipe {

    public WiFiPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "wifi";
    }

    @Override
    protected String getSwitchName() {
        return "Wi-Fi";
    }

    private WifiManager getWifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected Boolean isOn() {
        WifiManager wifi = getWifiManager();
        // A null manager is reported as null, so SwitchPipe answers that Wi-Fi is not available.
        return wifi == null ? null : wifi.isWifiEnabled();
    }

    @Override
    protected boolean turn(boolean on) {
        // The result of setWifiEnabled is returned as it is; false makes SwitchPipe answer "Unable
        // to turn Wi-Fi on/off."
        return getWifiManager().setWifiEnabled(on);
    }
}
