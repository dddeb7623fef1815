/*
 * Clears the console screen when the command runs without parameters; with any other console than
 * a DeviceConsole nothing happens.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Clears the console's display.
 */
public class ClearPipe extends ExecuteOnlyPipe {

    public ClearPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "clear";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Only a DeviceConsole has clear(), and the callback is never called here, so the command
        // outputs nothing.
        if (console instanceof DeviceConsole) ((DeviceConsole) console).clear();
    }
}
