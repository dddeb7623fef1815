/*
 * Receives snake game output: each drawn grid, and the end of the game.
 */
package indi.shinado.piping.pipes.impl.action.snake;

public interface Console {
    void draw(byte[][] maze);
    void die();
}
