/*
 * Checks that typing chat makes the pipe with id 53 show an overlay on the console: a RecyclerView
 * whose adapter holds five items.
 */
package indi.shinado.piping.pipes.impl.talk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestChatPipeTest {

    @Test
    public void showsTheChatInAnOverlay() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("chat");
        // The overlay is looked up by that pipe's default pipe; the cast throws ClassCastException
        // if it is another kind of view.
        RecyclerView chat = (RecyclerView) terminal.console.getOverlayByPipe(terminal.pipe(53).getDefaultPipe());
        assertEquals(5, chat.getAdapter().getItemCount());
    }
}
