/*
 * Models a snake on a grid. body runs from tail (first) to head (last), moveTo advances it one
 * cell, and the turn methods change the heading. copy gives a new list with the same Point
 * references, so the game can compare the body before and after a move.
 */
package indi.shinado.piping.pipes.impl.action.snake;

import java.util.LinkedList;

class Snake {
    LinkedList<Point> body = new LinkedList<>();
    private Direction direction;

    /**
     * Starts heading right with four segments on row 0: tail at (0,0) and head at (3,0).
     */
    Snake() {
        this.direction = Direction.RIGHT;
        body.add(new Point(0, 0));
        body.add(new Point(1, 0));
        body.add(new Point(2, 0));
        body.add(new Point(3, 0));
    }

    private Snake(Snake snake){
        this.direction = snake.direction;
        this.body.clear();
        this.body.addAll(snake.body);
    }

    /**
     * Returns null if the next head lands on a current segment. Otherwise it drops the tail unless
     * the head reaches dot, so eating grows the snake by one.
     */
    public Point moveTo(Point dot) {
        Point nextHead = nextHead();
        for (Point point : getBody()) {
            if(nextHead.equals(point)){
                return null;
            }
        }
        if (!nextHead.equals(dot)) {
            body.poll();
        }
        body.add(nextHead);
        return nextHead;
    }

    public void turnUp() {
        // Only a perpendicular turn is taken, so a snake moving DOWN ignores turnUp and cannot
        // reverse into its own body.
        if (direction != Direction.UP && direction != Direction.DOWN) {
            this.direction = Direction.UP;
        }
    }

    public void turnDown() {
        if (direction != Direction.DOWN && direction != Direction.UP) {
            this.direction = Direction.DOWN;
        }
    }

    public boolean contains(Point point) {
        for (Point point1 : body) {
            if (point1.equals(point)) return true;
        }
        return false;
    }

    public void turnLeft() {
        if (direction != Direction.LEFT && direction != Direction.RIGHT) {
            this.direction = Direction.LEFT;
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    public void turnRight() {
        if (direction != Direction.RIGHT && direction != Direction.LEFT) {
            this.direction = Direction.RIGHT;
        }
    }

    /**
     * y grows downward, so UP subtracts 1 from y. A head at (3,0) moving RIGHT gives (4,0).
     */
    public Point nextHead() {
        Point currentHead = body.getLast();
        if (direction == Direction.LEFT) {
            return new Point(currentHead.x - 1, currentHead.y);
        } else if (direction == Direction.RIGHT) {
            return new Point(currentHead.x + 1, currentHead.y);
        } else if (direction == Direction.UP) {
            return new Point(currentHead.x, currentHead.y - 1);
        } else {
            return new Point(currentHead.x, currentHead.y + 1);
        }
    }

    public Point getTail() {
        return body.peek();
    }


    public LinkedList<Point> getBody() {
        return body;
    }

    public Snake copy() {
        return new Snake(this);
    }
}
