/*
 * Wires the input field to the system soft keyboard. connect makes the field focusable, sets the
 * keyboard's action key to Done, and turns that action into the Enter sequence: the input view,
 * then the console, then clearing the field. Password mode switches the field to a masked text
 * input type and back. showInput and hideInput ask the InputMethodManager to show or hide the
 * keyboard for the field.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;

/**
 * Input through the system's input method; its done key is Enter.
 */
public class InputMethodIOHelper extends BaseIOHelper {

    @Override
    public void connect(Context context, View root, boolean landscape, IInputView input, IConsole c) {
        super.connect(context, root, landscape, input, c);
        mInputTextView.setFocusable(true);
        mInputTextView.setFocusableInTouchMode(true);
        mInputTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mInputTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled even while input is blocked, so the
                // field's default Done handling does not run.
                if (mBlockInput) return true;
                if (inputView != null) inputView.onEnter();
                if (console != null) console.onEnter();
                // Clearing comes last so the input view and console see the entered text before
                // the field is emptied.
                onEnter();
                return true;
            }
        });
    }

    @Override
    public void showInput(boolean compact) {
        // Focus comes first, because showSoftInput acts on the view that currently has focus.
        mInputTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(mInputTextView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideInput(boolean animate) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(mInputTextView.getWindowToken(), 0);
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        // NUMBER gives digits and PASSWORD gives masked text. TEXT and any other type fall back to
        // plain text without suggestions, the same type that connect sets.
        int inputType = type == DeviceConsole.InputType.NUMBER ? InputType.TYPE_CLASS_NUMBER
                : type == DeviceConsole.InputType.PASSWORD ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        mInputTextView.setInputType(inputType);
    }

    @Override
    public void onPassword() {
        // Calling super keeps the password flag in step with the field's input type.
        super.onPassword();
        setInputType(DeviceConsole.InputType.PASSWORD);
    }

    @Override
    public void passwordOver() {
        super.passwordOver();
        setInputType(DeviceConsole.InputType.TEXT);
    }
}
