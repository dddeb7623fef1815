/*
 * Shared input plumbing: connect finds the EditText tagged "input" under the root view and
 * attaches one TextWatcher that sends each finished edit to the current input view. The input view
 * and console can be swapped: switchInputView replaces them, disconnect sets them to null, and
 * destroy also detaches the watcher. While blockInput is in effect, edits are not passed on until
 * releaseInput. onEnter empties the field after a command.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The common part of the inputs: the input field tagged "input" under the root view; each change
 * of its text goes to the input view.
 */
public abstract class BaseIOHelper implements IOHelper {

    public interface OnConnectionListener {
        void onConnected();
    }

    protected Context context;
    protected EditText mInputTextView;
    protected boolean mBlockInput = false;
    protected boolean password = false;
    protected IInputView inputView;
    protected IConsole console;
    protected OnConnectionListener onConnectionListener;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText("") from clearInput, so the input view also
            // receives the empty text unless input is blocked or no input view is set.
            if (!mBlockInput && inputView != null) inputView.validateInput(s.toString());
        }
    };

    @Override
    public void connect(Context context, View root, boolean landscape, IInputView inputView, IConsole console) {
        this.context = context;
        this.inputView = inputView;
        this.console = console;
        // The root must hold an EditText with this tag, because the next lines use it right away.
        mInputTextView = root.findViewWithTag("input");
        // Removing before adding keeps a single watcher attached if connect runs again on the same
        // field; otherwise each edit would be reported twice.
        mInputTextView.removeTextChangedListener(watcher);
        mInputTextView.addTextChangedListener(watcher);
    }

    @Override
    public void switchInputView(IInputView inputView, IConsole console, boolean clear) {
        this.inputView = inputView;
        this.console = console;
        // The swap happens first, so the cleared text reaches the new input view through the
        // watcher.
        if (clear) clearInput();
    }

    @Override
    public void disconnect() {
        // After this, edits are ignored by the watcher's null check instead of failing.
        inputView = null;
        console = null;
    }

    @Override
    public void destroy() {
        if (mInputTextView != null) mInputTextView.removeTextChangedListener(watcher);
        disconnect();
    }

    /**
     * After Enter the field is emptied for the next command.
     */
    protected void onEnter() {
        clearInput();
    }

    @Override
    public void clearInput() {
        if (mInputTextView != null) mInputTextView.setText("");
    }

    @Override
    public void buildConnection(Pipe pipe) {
        String text = mInputTextView.getText().toString();
        // Adds '>' only once: "maps" becomes "maps>", while "maps>" is left as it is. The append
        // also fires the watcher. This needs connect to have run first.
        if (!text.endsWith(">")) mInputTextView.append(">");
        if (onConnectionListener != null) onConnectionListener.onConnected();
    }

    @Override
    public void blockInput() {
        // Only the watcher checks this flag here; clearInput and buildConnection still change the
        // field.
        mBlockInput = true;
    }

    @Override
    public void releaseInput() {
        mBlockInput = false;
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
    }

    @Override
    public boolean canHideStatusBar() {
        return false;
    }

    @Override
    public void onPassword() {
        password = true;
    }

    @Override
    public void passwordOver() {
        password = false;
    }
}
