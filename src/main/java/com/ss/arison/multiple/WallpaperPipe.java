package com.ss.arison.multiple;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.AppResources;

/**
 * Ghost action pipe with a display name and icon; executing it does nothing.
 */
public class WallpaperPipe extends GhostActionPipe {
    public WallpaperPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe input, BasePipe.OutputCallback output) {

    }

    @Override
    public String getDisplayName() {
        return context.getString(AppResources.Strings.p_wallpaper);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return AppResources.Drawable.ic_p_wallpaper;
    }
}
