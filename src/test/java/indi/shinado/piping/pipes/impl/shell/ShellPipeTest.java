/*
 * Checks that the shell pipe writes a command's output to the console, or "exit" and its code when
 * nothing is printed, and answers with usage when no command is given.
 */
package indi.shinado.piping.pipes.impl.shell;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellPipeTest {

    @Test
    public void runsTheCommandAndShowsWhatItPrinted() throws InterruptedException {
        PipesTerminal terminal = new PipesTerminal();
        // The command's output is checked on console lines added after this count, through await
        // with 5000, not in what type returns.
        int from = terminal.console.lines.size();
        terminal.type("shell echo hello");
        assertEquals("hello", terminal.await(from, 5000));

        // nothing printed: the exit code shows
        from = terminal.console.lines.size();
        terminal.type("shell exit 3");
        assertEquals("exit 3", terminal.await(from, 5000));

        assertEquals("Usage: shell <command>. ", terminal.type("shell"));
    }
}
