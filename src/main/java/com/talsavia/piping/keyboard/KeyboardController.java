/*
 * Builds the keyboard view once, puts it hidden into the anchor, and swaps between a plain layout
 * and a symbol layout. Key events come back through the inner ActionListener. Each press plays the
 * sound and vibration set on the controller. Printable codes and backspace edit the current target
 * field directly, and the enter, chain and arrow codes go to the listener. The target is set by
 * show or setInputType, and keys pressed while it is null are dropped.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.a2is.pro.hud.R;
import com.ss.aris.open.console.impl.DeviceConsole;

import indi.talsavia.piping.console.io.theme.KeyStyle;

/**
 * Puts the on-screen keyboard into the input anchor. Letters, symbols and space are typed into the
 * input field it is shown for, backspace deletes there; enter, the chain sign and the arrows are
 * reported to the listener.
 */
public class KeyboardController {

    public interface KeyboardListener {
        void onKey(int keyCode);
    }

    /**
     * Command key codes are negative, so they never collide with the character codes that onKey
     * types.
     */
    static final int KEY_ENTER = -4;
    static final int KEY_DELETE = -5;
    static final int KEY_CONNECT = -6;
    static final int KEY_UP = -8;
    static final int KEY_DOWN = -9;
    private static final int MODE_ICONS = 100;

    private final Context context;
    private final ArisKeyBoardView keyboardView;
    private final Keyboard letters;
    private final Keyboard lettersWithSymbols;
    /**
     * Optional; command keys are dropped while it is null.
     */
    private KeyboardListener listener;
    /**
     * This is the field being typed into. Each show or setInputType call replaces it, and hide
     * leaves it as it is.
     */
    private EditText target;
    /**
     * Keeps the user's symbol choice so that setInputType can return to it after a number field.
     */
    private boolean symbols = false;
    private boolean soundEffect = false;
    /**
     * Vibration length in units of 10 ms; 0 or less means no vibration.
     */
    private int vibrate = 0;

    /**
     * A key style, when given, sets the keys' look; landscape is read by the keyboard view itself.
     */
    public KeyboardController(Context context, LinearLayout anchor, KeyStyle keyStyle, boolean landscape) {
        this.context = context;
        letters = new Keyboard(context, R.xml.keyboard_aris);
        lettersWithSymbols = new Keyboard(context, R.xml.keyboard_aris_symbols);

        keyboardView = new ArisKeyBoardView(context, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new ActionListener());
        // The keyboard starts hidden; show makes it visible.
        keyboardView.setVisibility(View.GONE);
        showKeyboard(letters);

        if (keyStyle != null) {
            keyboardView.setKeyboardStyle(keyStyle.getStyle());
            keyboardView.setThemeColor(keyStyle.getThemeColor());
            keyboardView.setBackgroundColor(keyStyle.getBackgroundColor());
            keyboardView.setPadding(keyStyle.getPaddingHorizontal(), keyStyle.getPaddingVertical(),
                    keyStyle.getPaddingHorizontal(), keyStyle.getPaddingVertical());
        }

        // Whatever the anchor already holds is removed first, so only this view stays in it.
        anchor.removeAllViews();
        anchor.addView(keyboardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public KeyboardController setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the keyboard; what it types goes into the given field.
     */
    public void show(EditText input, boolean animate) {
        target = input;
        // The target is updated even when the keyboard is already visible, so moving to another
        // field keeps the keyboard up and sends typing to the new field.
        if (isVisible()) return;
        keyboardView.setVisibility(View.VISIBLE);
        if (animate) {
            // Fades in from transparent over 200 ms.
            keyboardView.setAlpha(0f);
            keyboardView.animate().alpha(1f).setDuration(200).start();
        }
    }

    public void hide(boolean animate) {
        if (!isVisible()) return;
        if (animate) {
            // The view is hidden only after the fade ends. Alpha is reset to 1 so that a later
            // show without animation is not left invisible.
            keyboardView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    keyboardView.setVisibility(View.GONE);
                    keyboardView.setAlpha(1f);
                }
            }).start();
        } else {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * With symbols, each letter key also shows a symbol, typed by tapping the key twice.
     */
    public void showSymbols(boolean show) {
        symbols = show;
        showKeyboard(show ? lettersWithSymbols : letters);
    }

    /**
     * A number is typed with the symbols shown; other types go back to the chosen keyboard.
     */
    public void setInputType(EditText input, DeviceConsole.InputType type) {
        target = input;
        // A NUMBER field forces the symbol layout without changing the stored choice, so the next
        // non-number field gets back the layout showSymbols picked.
        showKeyboard(type == DeviceConsole.InputType.NUMBER || symbols ? lettersWithSymbols : letters);
    }

    public void setBackgroundColor(int color) {
        keyboardView.setBackgroundColor(color);
    }

    public void setButtonColor(int color) {
        keyboardView.setButtonColor(color);
    }

    public void setTextColor(int color) {
        keyboardView.setThemeColor(color);
    }

    public void setKeyboardStyle(int style) {
        keyboardView.setKeyboardStyle(style);
    }

    public void setTypeface(Typeface typeface) {
        keyboardView.setTypeface(typeface);
    }

    public void setSoundEffectEnabled(boolean enabled) {
        soundEffect = enabled;
    }

    /**
     * 0 turns vibration off; a higher value vibrates longer on each key.
     */
    public void setKeyboardVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    private void showKeyboard(Keyboard keyboard) {
        keyboardView.setKeyboard(keyboard);
        keyboardView.setKeyboard(keyboard, MODE_ICONS);
        keyboardView.refresh();
    }

    private void feedback() {
        if (soundEffect) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
        if (vibrate > 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // A vibrate value of 5 gives 50 ms.
            if (vibrator != null) vibrator.vibrate(vibrate * 10L);
        }
    }

    private void type(int code) {
        // Keys that arrive before any target is set are dropped.
        if (target == null) return;
        Editable text = target.getText();
        if (code == KEY_DELETE) {
            // Backspace removes only the last character of the text, wherever the cursor is; an
            // empty field is left unchanged.
            if (text.length() > 0) text.delete(text.length() - 1, text.length());
        } else {
            // Any other code is appended as one UTF-16 character, so code 97 appends 'a'.
            text.append((char) code);
        }
    }

    private class ActionListener implements ArisKeyBoardView.OnKeyboardActionListener {

        @Override
        public void onPress(int primaryCode) {
            // Feedback runs on each press, command keys included.
            feedback();
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            switch (primaryCode) {
                case KEY_ENTER:
                case KEY_CONNECT:
                case KEY_UP:
                case KEY_DOWN:
                    if (listener != null) listener.onKey(primaryCode);
                    break;
                default:
                    // Control codes below space and negative codes other than backspace are
                    // ignored; backspace is the only negative code that edits the field.
                    if (primaryCode == KEY_DELETE || primaryCode >= ' ') type(primaryCode);
                    break;
            }
        }

        @Override
        public void onText(CharSequence text) {
            // Keys that carry a whole text append it at the end of the field, skipping the
            // per-character path.
            if (target != null) target.getText().append(text);
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }
}
