/*
 * Action pipe with the app-drawer label and icon. Running it calls refresh on the console when the
 * console implements Refreshable, does nothing otherwise, and never writes to the output callback.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.AppResources;
import com.ss.arison.Refreshable;

public class AppDrawerPipe extends SimpleActionPipe {
    public AppDrawerPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe input, BasePipe.OutputCallback callback) {
        if(console instanceof Refreshable){
            ((Refreshable)console).refresh();
        }
    }

    @Override
    public String getDisplayName() {
        return context.getString(AppResources.Strings.p_app_drawer);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return AppResources.Drawable.ic_p_app_drawer;
    }
}
