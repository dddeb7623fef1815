package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * The console's output: typed lines, feed entries, dialogs and embedded views.
 */
public interface IDisplayView {

    /**
     * Called once, while the launcher is being created, with the activity's content view as root.
     */
    void connect(Context context, Console console, AbsPipeManager pipeManager, View root);

    /**
     * Types the text out; the callback hears when it is shown.
     */
    void input(String text, OnMessageDisplayedCallback callback);

    void display(String text, Pipe pipe);

    /**
     * Shows the dialog inside the display, not as a separate window.
     */
    void display(DialogMessage message);

    void display(View view, AdvanceConsole.ViewEventCallback callback);

    /**
     * The text of the index-th entry from the newest one.
     */
    String getLastInput(int index);

    void notify(Pipe pipe);

    void clear(boolean clearView);

    void scrollDown();

    void changeNotificationStyle(int style);

    void setTextColor(int color);

    void setTextSize(int size);

    void setTypeface(Typeface typeface);

    /**
     * Called when the launcher is destroyed.
     */
    void stop();
}
