/*
 * Plays the snake pipe through typed keys. Starting it prints the controls and opens a GameView
 * overlay, a key that is not a direction prints nothing, and moving up hits the wall and ends the
 * game.
 */
package indi.shinado.piping.pipes.impl.action.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnakePipeTest {

    @Test
    public void theSnakeTurnsAtTheTypedKeyAndDiesAtTheWall() throws InterruptedException {
        PipesTerminal terminal = new PipesTerminal();
        assertEquals("Snake: w up, s down, a left, d right. ", terminal.type("snake"));
        // The game view is the overlay of pipe 39's default pipe.
        assertTrue(terminal.console.getOverlayByPipe(terminal.pipe(39).getDefaultPipe()) instanceof GameView);

        // not a direction: the game goes on
        assertEquals("", terminal.type("x"));
        // up from the top row runs into the wall
        int from = terminal.console.lines.size();
        terminal.type("w");
        // The move can finish after type returns, so await polls. Game over also removes the
        // game's input callback.
        assertEquals("Game over. Score: 0. ", terminal.await(from, 2000));
        assertTrue(terminal.console.inputCallbacks.isEmpty());
    }
}
