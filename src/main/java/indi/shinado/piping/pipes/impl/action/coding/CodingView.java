/*
 * A TextView that splits a text into lines and appends one line every LINE_DELAY milliseconds. A
 * main-looper Handler runs the Runnable, which posts itself again until no lines are left.
 */
package indi.shinado.piping.pipes.impl.action.coding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Types a text out line by line, as a terminal printing a log; stop() halts it.
 */
public class CodingView extends TextView {

    /**
     * Milliseconds between lines, so a 50-line text takes about three seconds.
     */
    private static final long LINE_DELAY = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] lines = new String[0];
    private int next;

    private final Runnable typeLine = new Runnable() {
        @Override
        public void run() {
            // The chain ends here by not posting again once every line is shown.
            if (next >= lines.length) return;
            append(lines[next++] + "\n");
            handler.postDelayed(this, LINE_DELAY);
        }
    };

    public CodingView(Context context) {
        super(context);
    }

    public CodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(String text) {
        // Cancels any earlier run so that two chains never append into the same text.
        stop();
        setText("");
        // split drops trailing empty strings, so blank lines at the end of the text are not typed.
        lines = text.split("\n");
        next = 0;
        handler.post(typeLine);
    }

    public void stop() {
        handler.removeCallbacks(typeLine);
    }
}
