/*
 * Runs when the pipe is executed with no parameters. It builds a plain-text send intent whose text
 * is the store URL prefix followed by this app's package name, then wraps it in a chooser titled
 * "Share" and starts it.
 */
package com.ss.berris.pipes;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.impl.AppUtils;

/**
 * Shares the launcher: its store page, through the apps the user picks.
 */
public class ShareHelperPipe extends ExecuteOnlyPipe {

    public ShareHelperPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "share";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, AppUtils.getStoreUrl() + context.getPackageName());
        Intent chooser = Intent.createChooser(send, "Share");
        // The context is not necessarily an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
