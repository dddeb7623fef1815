package indi.shinado.piping.pipes.impl.action;

import android.content.pm.PackageManager;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.AcceptablePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "app > disable": disables the app before it (whose output is its package), where the system
 * lets this launcher do so.
 */
public class DisablePipe extends AcceptablePipe {

    public DisablePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "disable";
    }

    /**
     * The state the app is put in.
     */
    protected int getNewState() {
        return PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    @Override
    protected void doAcceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        // The past tense of the name: "disabled" here, and "reenabled" in the subclass.
        String action = getDisplayName() + "d";
        try {
            // Flag 0 asks for no extra options. The system throws SecurityException unless this
            // app may change other apps' state, and IllegalArgumentException for an unknown
            // package.
            context.getPackageManager().setApplicationEnabledSetting(input, getNewState(), 0);
            callback.onOutput(input + " " + action + ". ");
        } catch (SecurityException | IllegalArgumentException e) {
            callback.onOutput("Unable to " + getDisplayName() + " " + input + ". ");
        }
    }
}
