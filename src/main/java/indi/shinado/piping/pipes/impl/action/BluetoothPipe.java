/*
 * Supplies the Bluetooth specifics to SwitchPipe: its command name, a label, the adapter's current
 * state and the call that changes it.
 */
package indi.shinado.piping.pipes.impl.action;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Turns Bluetooth on or off: "bluetooth on", "bluetooth off", or "bluetooth" to switch it.
 */
public class BluetoothPipe extends SwitchPipe {

    public BluetoothPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "bluetooth";
    }

    @Override
    protected String getSwitchName() {
        return "Bluetooth";
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    @Override
    protected Boolean isOn() {
        BluetoothAdapter adapter = getAdapter();
        // null stands for an unknown state when there is no Bluetooth service or adapter.
        return adapter == null ? null : adapter.isEnabled();
    }

    @Override
    protected boolean turn(boolean on) {
        BluetoothAdapter adapter = getAdapter();
        // Returns whether the adapter accepted the request; the radio finishes switching
        // afterwards.
        return on ? adapter.enable() : adapter.disable();
    }
}
