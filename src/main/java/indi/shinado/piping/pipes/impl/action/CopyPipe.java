/*
 * Gathers text in one of three ways and hands it to the private copy method: the typed parameters,
 * an empty call, or the output of a previous pipe. copy writes the text to the system clipboard
 * and reports the result through the callback.
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.DefaultInputActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Copies text to the clipboard: what is typed after "copy", or the output of the pipe before it,
 * as in "contact > copy".
 */
public class CopyPipe extends DefaultInputActionPipe {

    public CopyPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "copy";
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Parameters are joined with single spaces, so "copy hello world" copies "hello world".
        copy(TextUtils.join(" ", pipe.getInstruction().params), callback);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // With no parameters the empty string still goes through copy, which answers "Nothing to
        // copy."
        copy("", callback);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        copy(input, callback);
    }

    private void copy(String text, BasePipe.OutputCallback callback) {
        // Null or empty text stops here before the clipboard is touched, but text made only of
        // spaces is still copied.
        if (text == null || text.isEmpty()) {
            callback.onOutput("Nothing to copy. ");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        callback.onOutput("Copied to the clipboard. ");
    }
}
