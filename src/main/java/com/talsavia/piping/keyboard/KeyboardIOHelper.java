/*
 * Connects the console's input line to an in-app keyboard in place of the system IME. connect must
 * run first: it disables the tagged EditText, builds a KeyboardController inside the anchor
 * layout, and routes its enter, connect and arrow keys to the input view, the console and this
 * helper. The remaining configuration and visibility methods forward to that controller. They do
 * nothing while the controller is null, both before connect and after destroy.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.io.BaseIOHelper;
import indi.shinado.piping.console.io.IOHelper;

public class KeyboardIOHelper extends BaseIOHelper implements IOHelper.Configurable {

    private KeyboardController keyboardController;
    private LinearLayout anchorLayout;

    public boolean isKeyboardVisible() {
        // Returns false before connect and after destroy, because the controller is null then.
        return keyboardController != null && keyboardController.isVisible();
    }

    @Override
    public void blockInput() {
        super.blockInput();
        // Blocking input also hides the keyboard. releaseInput undoes both and shows the keyboard
        // in compact form.
        hideInput(true);
    }

    @Override
    public void buildConnection(Pipe pipe) {
        // With a pipe, '>' is appended even if the text already ends with one. Without a pipe, a
        // trailing '>' makes the call a no-op: "ls" becomes "ls>" and a second call leaves it as
        // is. The listener is told only after text was appended.
        String connection = mInputTextView.getText().toString();

        if (pipe != null) {
            mInputTextView.setText(mInputTextView.getText().toString() + ">");
            if (onConnectionListener == null) return;
        } else {
            if (connection.endsWith(">")) return;
            mInputTextView.append(">");
            if (onConnectionListener == null) return;
        }

        onConnectionListener.onConnected();
    }

    @Override
    public boolean canHideStatusBar() {
        return true;
    }

    @Override
    public void connect(Context context, View root,
                        boolean landscape , IInputView input, IConsole c) {
        super.connect(context, root, landscape, input, c);

        // Views are looked up by tag, so the root must contain an EditText tagged "input" and a
        // LinearLayout tagged "inputAnchor".
        mInputTextView = (EditText) root.findViewWithTag("input");

        // Disabled, unfocusable and TYPE_NULL, so the system soft keyboard is not brought up for
        // this field. Its text changes through code such as buildConnection.
        mInputTextView.setEnabled(false);
        mInputTextView.setFocusable(false);
        mInputTextView.setInputType(InputType.TYPE_NULL);

        anchorLayout = (LinearLayout) root.findViewWithTag("inputAnchor");
        keyboardController = new KeyboardController(context, anchorLayout, null, landscape)
                .setListener(new KeyboardController.KeyboardListener() {
                    @Override
                    public void onKey(int keyCode) {
                        // Key presses are dropped while input is blocked.
                        if (mBlockInput) return;

                        // Enter notifies the input view, then the console, then this helper's own
                        // onEnter, in that order. Key codes not listed here are ignored.
                        if (keyCode == KeyboardController.KEY_ENTER) {
                            if (inputView != null) {
                                inputView.onEnter();
                            }

                            if (console != null) {
                                console.onEnter();
                            }

                            onEnter();
                        } else if (keyCode == KeyboardController.KEY_CONNECT) {
                            // KEY_CONNECT passes a null pipe, so repeated presses add no second
                            // '>'.
                            buildConnection(null);
                        } else if (keyCode == KeyboardController.KEY_UP) {
                            if (console != null) {
                                console.onUpArrow();
                            }
                        } else if (keyCode == KeyboardController.KEY_DOWN) {
                            if (console != null) {
                                console.onDownArrow();
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Requires connect to have run, because anchorLayout is only set there. After this, every
        // forwarding method does nothing.
        anchorLayout.removeAllViews();
        keyboardController = null;
    }

    @Override
    public void displaySymbols(boolean display) {
        if (keyboardController != null) {
            keyboardController.showSymbols(display);
        }
    }

    @Override
    public void hideInput(boolean animate) {
        if (keyboardController != null) {
            keyboardController.hide(animate);
        }
    }

    @Override
    public void releaseInput() {
        super.releaseInput();
        showInput(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (keyboardController != null) {
            keyboardController.setBackgroundColor(color);
        }
    }

    @Override
    public void setButtonColor(int color) {
        if (keyboardController != null) {
            keyboardController.setButtonColor(color);
        }
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        if (keyboardController != null) {
            keyboardController.setInputType(mInputTextView, type);
        }
    }

    @Override
    public void setKeyboardSoundEffectEnabled(boolean flag) {
        if (keyboardController != null) {
            keyboardController.setSoundEffectEnabled(flag);
        }
    }

    @Override
    public void setKeyboardStyle(int style) {
        if (keyboardController != null) {
            keyboardController.setKeyboardStyle(style);
        }
    }

    @Override
    public void setKeyboardVibrate(int vibrate) {
        if (keyboardController != null) {
            keyboardController.setKeyboardVibrate(vibrate);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (keyboardController != null) {
            keyboardController.setTextColor(color);
        }
    }

    @Override
    public void setTypeface(android.graphics.Typeface typeface) {
        if (keyboardController != null) {
            keyboardController.setTypeface(typeface);
        }
    }

    @Override
    public void showInput(boolean compact) {
        if (keyboardController != null) {
            keyboardController.show(mInputTextView, compact);
        }
    }
}
