package indi.shinado.piping.console.io;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The console's input: takes what the user types into the input field under the root view and
 * hands it to the input view, and Enter and the arrows to the console.
 */
public interface IOHelper {

    /**
     * An input whose look can be set.
     */
    interface Configurable {
        void displaySymbols(boolean display);

        void setBackgroundColor(int color);

        void setButtonColor(int color);

        void setKeyboardSoundEffectEnabled(boolean enabled);

        void setKeyboardStyle(int style);

        void setKeyboardVibrate(int vibrate);

        void setTextColor(int color);

        void setTypeface(Typeface typeface);
    }

    /**
     * Must be called before any other method; the input field is found under root here.
     */
    void connect(Context context, View root, boolean landscape, IInputView inputView, IConsole console);

    /**
     * Hands the input to another input view and console; a disconnected input hands it to none.
     */
    void switchInputView(IInputView inputView, IConsole console, boolean clear);

    void disconnect();

    void destroy();

    void showInput(boolean compact);

    void hideInput(boolean animate);

    void clearInput();

    /**
     * Appends the chain sign '>' so that what is typed next goes to a pipe after this one.
     */
    void buildConnection(Pipe pipe);

    /**
     * While blocked, typing and Enter are not passed on. releaseInput ends this.
     */
    void blockInput();

    void releaseInput();

    void setInputType(DeviceConsole.InputType type);

    boolean canHideStatusBar();

    /**
     * onPassword masks the field and passwordOver ends it; both are called as a pair.
     */
    void onPassword();

    void passwordOver();
}
