/*
 * Renders the typed text into the launcher's input display, showing one '*' per character while
 * password mode is set and a trailing '_' while the cursor is on. validateInput stores the text,
 * redraws it and forwards it to the console helper. startTicking and stopTicking drive a blink
 * runnable that flips the cursor every 500 ms. setPassword, validateInput and stopTicking all
 * redraw at once through show, which reads the shared text, mask and cursor fields.
 */
package indi.shinado.piping.console;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ss.aris.open.console.impl.IInputView;

/**
 * The visible input line: shows what is typed (as '*' while a password is asked) with a
 * blinking cursor, and passes the text on to the console helper.
 */
public class InputView implements IInputView {

    private final DefaultLauncher launcher;
    /**
     * Bound to the main looper so that each blink redraw runs on the UI thread, where the TextView
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private boolean password = false;
    private boolean ticking = false;
    private boolean cursorOn = true;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorOn = !cursorOn;
            show();
            // Re-posts itself only while ticking; stopTicking also removes any pending post, so
            // the loop ends even partway through a delay.
            if (ticking) handler.postDelayed(this, 500);
        }
    };

    public InputView(DefaultLauncher launcher) {
        this.launcher = launcher;
    }

    public void setPassword(boolean password) {
        this.password = password;
        show();
    }

    @Override
    public void validateInput(CharSequence input) {
        text = input.toString();
        show();
        launcher.mConsoleHelper.onTextChanged(text);
    }

    @Override
    public void onEnter() {
    }

    public void startTicking() {
        // Keeps a second call from starting a second loop, which would flip the cursor twice per
        // tick.
        if (ticking) return;
        ticking = true;
        handler.postDelayed(blink, 500);
    }

    public void stopTicking() {
        ticking = false;
        handler.removeCallbacks(blink);
        // Leaves the cursor visible once blinking stops, instead of in whatever state the last
        // tick left it.
        cursorOn = true;
        show();
    }

    private void show() {
        TextView view = launcher.provideInputDisplay();
        if (view == null) return;
        StringBuilder shown = new StringBuilder();
        if (password) {
            // Masks by length: "abc" shows as "***", then "***_" while the cursor is on.
            for (int i = 0; i < text.length(); i++) shown.append('*');
        } else {
            shown.append(text);
        }
        if (cursorOn) shown.append('_');
        view.setText(shown);
    }
}
