/*
 * Ghost action pipe with the keyboard label and icon. Executing it asks the console to switch to
 * the keyboard when the console implements KeyboardSwitchable, does nothing otherwise, and never
 * writes output.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.AppResources;

public class Switch2KeyboardPipe extends GhostActionPipe {
    public Switch2KeyboardPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe input, BasePipe.OutputCallback output) {
        if(console instanceof KeyboardSwitchable){
            ((KeyboardSwitchable)console).switchToKeyboard();
        }
    }

    @Override
    public String getDisplayName() {
        return context.getString(AppResources.Strings.p_switch_to_keyboard);
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return AppResources.Drawable.ic_p_keyboard;
    }
}
