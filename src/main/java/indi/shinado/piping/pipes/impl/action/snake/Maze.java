package indi.shinado.piping.pipes.impl.action.snake;

/**
 * The walled field the snake moves in: cells (0, 0) to (width - 1, height - 1).
 */
class Maze {
    int width;
    int height;

    Maze(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Whether the point lies outside the field, that is, in the wall.
     */
    boolean hitWall(Point point) {
        // The bounds are exclusive: with a width of 20, x 19 is inside and x 20 is wall.
        return point.x < 0 || point.y < 0 || point.x >= width || point.y >= height;
    }
}
