/*
 * Renders a snake-game byte grid. draw stores the matrix and requests a redraw, and onDraw fills
 * one square, in the single paint colour, for each nonzero cell. Until setGameWidth is called the
 * cell size is zero.
 */
package indi.shinado.piping.pipes.impl.action.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class GameView extends View {
    public static final int SIZE = 20;

    private byte[][] matrix;
    private Paint paint = new Paint();
    private Rect rect = new Rect();
    private int rectWidth;


    public GameView(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
    }

    public void draw(byte[][] matrix){
        this.matrix = matrix;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(matrix != null){
            for (int i = 0; i < matrix.length; i++) {
                for (int j = 0; j < matrix[i].length; j++) {
                    if(matrix[i][j] != 0){
                        // Row index i maps to y and column j to x, matching the matrix[y][x]
                        // layout SnakeGame fills.
                        rect.left = j * rectWidth;
                        rect.right = (j + 1) * rectWidth;
                        rect.top = i * rectWidth;
                        rect.bottom = (i + 1) * rectWidth;
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        }
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    public void setGameWidth(int width) {
        // Integer division by SIZE: a width of 410 gives 20-pixel cells and leaves 10 pixels
        // unused.
        this.rectWidth = width / SIZE;
    }
}
