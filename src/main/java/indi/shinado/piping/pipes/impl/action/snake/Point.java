package indi.shinado.piping.pipes.impl.action.snake;

/**
 * A cell of the maze: x is the column, y the row. Two points are equal when they name one cell.
 */
class Point {
    public int x;
    public int y;

    Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) return false;
        Point point = (Point) o;
        return x == point.x && y == point.y;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes, as equals requires. For example, (1, 2) hashes to 33.
        return 31 * x + y;
    }
}
