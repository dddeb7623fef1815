/*
 * Checks that the encrypt pipe opens an overlay whose CodingView fills in a log over time.
 */
package indi.shinado.piping.pipes.impl.action.coding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodingPipeTest {

    @Test
    public void encryptTypesTheLogInItsOverlay() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("encrypt");
        // Pipe 40's overlay is stored under its default pipe, which is how the console keys
        // overlays.
        View overlay = terminal.console.getOverlayByPipe(terminal.pipe(40).getDefaultPipe());
        CodingView log = overlay.findViewById(R.id.codingTv);
        // The text is typed out on the main looper, so a second of its clock is run before
        // reading. The assertion message is the text itself, so a failure shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(log.getText().toString(), log.getText().toString().startsWith("user www-data;\npid /run/nginx.pid;\n"));
    }
}
