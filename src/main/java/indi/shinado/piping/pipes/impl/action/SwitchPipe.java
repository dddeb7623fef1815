package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A command that turns something of the device on or off: "name on", "name off", or the name
 * alone to turn it the other way. Wi-Fi, Bluetooth and the torch are such switches.
 */
public abstract class SwitchPipe extends ExecuteOnlyPipe {

    public SwitchPipe(int id) {
        super(id);
    }

    /**
     * Whether it is on now, or null when the device has none.
     */
    protected abstract Boolean isOn();

    /**
     * Turns it on or off; false when the system refused.
     */
    protected abstract boolean turn(boolean on);

    /**
     * The name the user reads in the answers.
     */
    protected abstract String getSwitchName();

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        Boolean on = isOn();
        // With no state to invert, the bare name reports that the switch is not available.
        if (on == null) callback.onOutput(getSwitchName() + " is not available on this device. ");
        else set(!on, callback);
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Only the first param counts, so "bluetooth on now" acts as "bluetooth on".
        String param = pipe.getInstruction().params[0];
        if ("on".equalsIgnoreCase(param)) set(true, callback);
        else if ("off".equalsIgnoreCase(param)) set(false, callback);
        else callback.onOutput("Usage: " + getDisplayName() + " [on|off]. ");
    }

    private void set(boolean on, BasePipe.OutputCallback callback) {
        String state = on ? "on" : "off";
        // Checked again here, so an explicit on or off also reports a missing device, and turn is
        // never called without one.
        if (isOn() == null) {
            callback.onOutput(getSwitchName() + " is not available on this device. ");
        } else if (turn(on)) {
            callback.onOutput(getSwitchName() + " is " + state + ". ");
        } else {
            callback.onOutput("Unable to turn " + getSwitchName() + " " + state + ". ");
        }
    }
}
