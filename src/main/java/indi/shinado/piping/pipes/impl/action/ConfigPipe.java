package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.bridge.IConfigBridge;

/**
 * Opens the settings of the running theme through the host (its context), as the app drawer's
 * Settings does.
 */
public class ConfigPipe extends ExecuteOnlyPipe {

    public ConfigPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "config";
    }

    /**
     * The context must implement IConfigBridge; any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        ((IConfigBridge) context).config();
    }
}
