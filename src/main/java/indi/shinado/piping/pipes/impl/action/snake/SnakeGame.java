/*
 * Runs a snake game on a background thread. init builds the grid from the maze size and marks the
 * snake and a random food cell. start then launches a loop that moves the snake each tick, updates
 * only the changed cells and passes the grid to the Console. The same grid array is changed in
 * place between draws. The loop ends when stop clears running or when the snake hits itself or a
 * wall, which calls console.die.
 */
package indi.shinado.piping.pipes.impl.action.snake;

import android.util.Log;

import java.util.Random;

class SnakeGame {
    /**
     * volatile so a stop() from another thread is seen by MoveThread's loop check.
     */
    private volatile boolean running = false;
    private Console console;
    private Maze maze;
    private Snake snake;
    private Point food;
    private byte[][] matrix;

    private void initMatrix(Maze maze) {
        // height rows by width columns, indexed [y][x].
        matrix = new byte[maze.height][maze.width];
        for (byte[] bytes : matrix) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] += 0;
            }
        }
    }

    private void clearCell(Point point){
        matrix[point.y][point.x] = 0;
    }

    private void moveSnake(Snake oldSnake, Point newHead) {
        // getTail returns the first list element, which is the oldest segment. Its cell is
        // cleared only when the snake has left it, not when the snake grew on eating.
        Point tail = oldSnake.getTail();

        if (!snake.contains(tail)) clearCell(tail);
        fillCell(newHead);

        console.draw(matrix);
    }

    private void fillCell(Point point) {
        matrix[point.y][point.x] = 1;
    }

    /**
     * Draws again until the point is off the snake.
     */
    private Point spawnFood() {
        Point food;
        do {
            food = randomPoint();
        } while (snake.contains(food));

        Log.d("snake", "dot:" + food.x + "," + food.y);
        return food;
    }

    private Point randomPoint() {
        // Math.abs keeps the remainder in range: nextInt -23 with width 20 gives -3, then 3.
        return new Point(Math.abs(new Random().nextInt() % maze.width), Math.abs(new Random().nextInt() % maze.height));
    }

    /**
     * init must run first, since the loop reads snake, food and maze.
     */
    public void start(){
        running = true;
        new MoveThread().start();
    }

    public void init(Maze maze, Snake snake, Console console) {
        this.maze = maze;
        this.snake = snake;
        this.console = console;
        initMatrix(maze);
        for (Point point : snake.getBody()) {
            fillCell(point);
        }
        food = spawnFood();
        fillCell(food);
    }

    public void stop(){
        running = false;
    }

    public Snake getSnake() {
        return snake;
    }

    private class MoveThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    // Delay drops 10 ms for every full 10 segments, with a floor of 250 ms. A
                    // length of 4 gives 350 ms, 57 gives 300 ms, and 100 or more gives 250 ms.
                    sleep(Math.max(250, 350 - snake.body.size() / 10 * 10));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Snake oldSnake = snake.copy();
                Point nextHead = snake.moveTo(food);
                if (nextHead != null) {
                    // The new food is placed before the wall check, so it is drawn even on the
                    // move that ends the game.
                    if (nextHead.equals(food)) {
                        food = spawnFood();
                        fillCell(food);
                    }
                    // A null head (self-collision) or a wall hit both fall through to die(), which
                    // ends the thread.
                    if (!maze.hitWall(nextHead)) {
                        moveSnake(oldSnake, nextHead);
                        continue;
                    }
                }
                console.die();
                break;
            }
        }
    }
}
