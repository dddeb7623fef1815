package indi.shinado.piping.pipes.impl.action;

import android.content.pm.PackageManager;

/**
 * "app > reenable": enables the disabled app before it again.
 */
public class ReenablePipe extends DisablePipe {

    public ReenablePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "reenable";
    }

    @Override
    protected int getNewState() {
        // The default state returns the app to what its manifest declares, which undoes the
        // disable.
        return PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }
}
