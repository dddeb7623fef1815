/*
 * Checks launcher commands run through PipesTerminal. Typing drawer sets the console's
 * drawerOpened flag. The pipes with ids 104 and 105 are started from their scripts, since search
 * does not offer them: one sets the console's keyboard flag, and the other starts a chooser that
 * wraps a set-wallpaper intent.
 */
package com.ss.arison.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherPipesTest {

    @Test
    public void drawerOpensTheAppDrawer() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("drawer");
        assertTrue(terminal.console.drawerOpened);
    }

    @Test
    public void keyboardAndWallpaperRunFromTheirScripts() {
        PipesTerminal terminal = new PipesTerminal();
        // neither is offered in search
        assertTrue(terminal.search("keyboard").isEmpty());

        // getPipeByScript resolves the pipe directly, without search, and startExecution runs it.
        terminal.manager.getPipeByScript("pipe://id=104").startExecution();
        assertTrue(terminal.console.keyboard);

        terminal.manager.getPipeByScript("pipe://id=105").startExecution();
        // The next activity started from the host is the chooser, and the wallpaper intent sits
        // inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(terminal.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
