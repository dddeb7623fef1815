/*
 * Opens the system settings screen when run without params and outputs nothing.
 */
package indi.shinado.piping.pipes.impl.settings;

import android.content.Intent;
import android.provider.Settings;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Opens the system's settings.
 */
public class QuickSettingPipe extends ExecuteOnlyPipe {

    public QuickSettingPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "settings";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK lets the activity start from the pipe's context, which need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
