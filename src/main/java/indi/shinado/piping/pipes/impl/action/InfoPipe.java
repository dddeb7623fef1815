/*
 * Takes a package name as input from the pipe before it and opens that app's system details
 * screen; nothing is output.
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.AcceptablePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "app > info": opens the system's page of the app before it (whose output is its package).
 */
public class InfoPipe extends AcceptablePipe {

    public InfoPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "info";
    }

    @Override
    protected void doAcceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        // The package: URI names the app, e.g. input com.example.notes gives
        // package:com.example.notes.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + input));
        // Needed to start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
