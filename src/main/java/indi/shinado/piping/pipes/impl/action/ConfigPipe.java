package indi.shinado.piping.pipes.impl.action;

import android.app.Activity;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.abstraction.TerminalHelper;

/**
 * Opens the settings: the host's terminal activity with its settings page (type 1).
 */
public class ConfigPipe extends ExecuteOnlyPipe {

    public ConfigPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "config";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        TerminalHelper.go((Activity) context, 1, 0);
    }
}
