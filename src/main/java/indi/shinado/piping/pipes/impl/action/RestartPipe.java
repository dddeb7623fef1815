/*
 * Recreates the activity hosting the launcher when run without parameters, rebuilding its views;
 * nothing is output.
 */
package indi.shinado.piping.pipes.impl.action;

import android.app.Activity;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Restarts the launcher: its activity is created again.
 */
public class RestartPipe extends ExecuteOnlyPipe {

    public RestartPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "restart";
    }

    /**
     * The cast requires the pipe's context to be an Activity; any other context throws
     * ClassCastException.
     */
    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        ((Activity) context).recreate();
    }
}
