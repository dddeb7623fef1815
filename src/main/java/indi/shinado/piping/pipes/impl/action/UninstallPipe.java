package indi.shinado.piping.pipes.impl.action;

import android.content.Intent;
import android.net.Uri;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.AcceptablePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "app > uninstall": asks the system to uninstall the app before it (whose output is its package).
 */
public class UninstallPipe extends AcceptablePipe {

    public UninstallPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "uninstall";
    }

    @Override
    protected void doAcceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        // The input is the previous pipe's output, a package name; the "package:" URI tells the
        // system's uninstall screen which app to remove.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + input));
        // Android requires a new task to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
