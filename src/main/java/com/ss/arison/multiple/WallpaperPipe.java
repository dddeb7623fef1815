/*
 * Ghost action pipe with the wallpaper label and icon. Executing it starts a chooser over the
 * activities that handle Intent.ACTION_SET_WALLPAPER, titled with a fixed English string, and
 * writes no output.
 */
package com.ss.arison.multiple;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.AppResources;

/**
 * Ghost action pipe that lets the user pick a new wallpaper.
 */
public class WallpaperPipe extends GhostActionPipe {
    public WallpaperPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe input, BasePipe.OutputCallback output) {
        // Wrapping the intent in createChooser makes the system show the picker every time instead
        // of reusing a default handler.
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Wallpaper"));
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
