/*
 * Types the customize command into a PipesTerminal, then a menu choice, and checks the intent the
 * terminal's host activity starts for that choice, or the reply text for a choice that is not in
 * the menu.
 */
package com.ss.berris.pipes;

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
public class CustomizeHelperPipeTest {

    @Test
    public void opensTheChosenCustomization() {
        PipesTerminal terminal = new PipesTerminal();
        String options = terminal.type("customize");
        // The menu text carries HTML font tags, so the expected entry includes the closing tag
        // before its name; the full text is the failure message.
        assertTrue(options, options.contains("2.</font> themes"));
        terminal.type("2");
        Intent themes = shadowOf(terminal.host).getNextStartedActivity();
        assertEquals("com.ss.berris.terminal.TerminalActivity", themes.getComponent().getClassName());
        assertEquals(2, themes.getIntExtra("type", 0));

        terminal.type("customize");
        terminal.type("4");
        Intent wallpaper = shadowOf(terminal.host).getNextStartedActivity();
        // The wallpaper choice is wrapped: the started intent carries an ACTION_SET_WALLPAPER
        // intent as its EXTRA_INTENT rather than being that intent itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) wallpaper.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // customize is typed again before each choice; "x" matches no entry and gets the fallback
        // reply.
        terminal.type("customize");
        assertEquals("Nothing to customize. ", terminal.type("x"));
    }
}
