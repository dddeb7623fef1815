/*
 * Builds a GameView overlay and a SnakeGame on the AdvanceConsole and feeds the game's frames to
 * the view. It also registers an input callback that turns the snake from the last typed
 * character. Only one game runs at a time: endGame stops the current game and removes its input
 * callback. endGame is called before a new game, on game over, when the overlay closes, and in
 * onDestroy. Each callback first checks that its game is still the current one, so a stale game
 * cannot end a newer one.
 */
package indi.shinado.piping.pipes.impl.action.snake;

import android.os.Handler;
import android.os.Looper;

import com.ss.aris.open.console.InputCallback;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The snake game in an overlay: w, a, s and d typed into the console turn the snake; hitting the
 * wall or itself ends the game with the score.
 */
public class SnakePipe extends OverlayPipe {

    /**
     * Overlay side in dp; the view's game width uses the same size converted to pixels by the
     * display density.
     */
    private static final int OVERLAY_SIZE = 260;

    private SnakeGame game;
    private InputCallback steering;

    public SnakePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "snake";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, final BasePipe.OutputCallback callback) {
        // Only an AdvanceConsole can show the overlay and take input callbacks; with other
        // consoles the command does nothing.
        if (!(console instanceof AdvanceConsole)) return;
        final AdvanceConsole console = (AdvanceConsole) this.console;
        // Ends any previous game first, so its steering callback does not also steer the new
        // snake.
        endGame();

        final GameView view = new GameView(context);
        view.setColor(console.getTextColor());
        // E.g. at density 2.0 the game width is 520 pixels.
        view.setGameWidth((int) (OVERLAY_SIZE * context.getResources().getDisplayMetrics().density));

        final Handler handler = new Handler(Looper.getMainLooper());
        final SnakeGame game = new SnakeGame();
        this.game = game;
        // The maze has GameView.SIZE cells on each side.
        game.init(new Maze(GameView.SIZE, GameView.SIZE), new Snake(), new Console() {
            @Override
            public void draw(byte[][] maze) {
                view.draw(maze);
            }

            @Override
            public void die() {
                // The ending is posted to the main-looper handler, so endGame and the output run
                // there whichever thread calls die.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A game that was replaced or closed before this runs is ignored.
                        if (SnakePipe.this.game != game) return;
                        endGame();
                        // The score is the body length minus 4, so a snake of 7 cells scores 3.
                        callback.onOutput("Game over. Score: " + (game.getSnake().getBody().size() - 4) + ". ");
                    }
                });
            }
        });

        steering = new InputCallback() {
            @Override
            public void onInput(String text) {
                if (text == null || text.isEmpty()) return;
                // keys other than the four directions are ignored
                Snake snake = game.getSnake();
                // Only the last character counts, lowercased, so "xxW" turns the snake up.
                switch (Character.toLowerCase(text.charAt(text.length() - 1))) {
                    case 'w':
                        snake.turnUp();
                        break;
                    case 's':
                        snake.turnDown();
                        break;
                    case 'a':
                        snake.turnLeft();
                        break;
                    case 'd':
                        snake.turnRight();
                        break;
                }
            }
        };
        console.addInputCallback(steering);

        console.displayOverlay(view, pipe, OVERLAY_SIZE, OVERLAY_SIZE, new AdvanceConsole.ViewEventCallback() {
            @Override
            public boolean onViewClosed() {
                // Closing the overlay ends the game only if it is still the current one.
                if (SnakePipe.this.game == game) endGame();
                return true;
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
            }
        });
        // The instructions are output before start, so they appear before the first move.
        callback.onOutput("Snake: w up, s down, a left, d right. ");
        game.start();
    }

    /**
     * Stops the running game, if any, and gives the console's input back.
     */
    private void endGame() {
        if (game != null) game.stop();
        game = null;
        // The cast holds because steering is only set after the AdvanceConsole check in
        // onParamsEmpty.
        if (steering != null) ((AdvanceConsole) console).removeInputCallback(steering);
        steering = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard is needed because endGame casts the console to AdvanceConsole.
        if (console instanceof AdvanceConsole) endGame();
    }
}
