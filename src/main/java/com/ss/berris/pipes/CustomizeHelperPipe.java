/*
 * A two-step pipe. Executing it prints a numbered menu built from OPTIONS and then waits for the
 * next characters the user types. The reply is parsed as a number: 1 to 3 go straight to
 * TerminalHelper.go as the page type, 4 looks up the wallpaper pipe by its script and runs it with
 * the same callback, and anything else prints a refusal.
 */
package com.ss.berris.pipes;

import android.app.Activity;

import com.ss.aris.open.console.CharacterInputCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.abstraction.TerminalHelper;

/**
 * Helps the user customize the launcher: lists what can be customized, and opens the one whose
 * number is typed next.
 */
public class CustomizeHelperPipe extends SimpleActionPipe {

    /** The host's pages (TerminalHelper types 1, 2, 3), then the wallpaper pipe. */
    private static final String[] OPTIONS = {"settings", "themes", "instant runs", "wallpaper"};
    private static final int WALLPAPER_PIPE = 105;

    public CustomizeHelperPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "customize";
    }

    @Override
    protected boolean asOutput() {
        return false;
    }

    @Override
    protected void doExecute(Pipe pipe, final BasePipe.OutputCallback callback) {
        StringBuilder sb = new StringBuilder("Please select one of the followings.\n");
        for (int i = 0; i < OPTIONS.length; i++) {
            // The menu is numbered from 1, with the index shifted by one, so the first line reads
            // "1. settings" with the number in a font tag.
            sb.append("<font color='#f9a555'>").append(i + 1).append(".</font> ").append(OPTIONS[i]).append("\n");
        }
        callback.onOutput(sb.toString());
        console.waitForCharacterInput(new CharacterInputCallback() {
            @Override
            public void onCharacterInput(String content) {
                int option;
                try {
                    // trim lets replies with spaces, such as " 2 ", still parse.
                    option = Integer.parseInt(content.trim());
                } catch (NumberFormatException e) {
                    // Text that is not a number becomes -1, which falls through to the refusal.
                    option = -1;
                }
                if (option >= 1 && option <= 3) {
                    // The typed number doubles as the page type, so context must be an Activity
                    // here.
                    TerminalHelper.go((Activity) context, option, 0);
                } else if (option == 4) {
                    Pipe wallpaper = getPipeManager().getPipeByScript("pipe://id=" + WALLPAPER_PIPE);
                    if (wallpaper != null) wallpaper.startExecution(callback);
                } else {
                    callback.onOutput("Nothing to customize. ");
                }
            }
        });
    }
}
