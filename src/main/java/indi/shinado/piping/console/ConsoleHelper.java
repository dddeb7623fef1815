/*
 * Routes console input between the launcher, the pipe manager and one-shot input waiters. Every
 * text change goes first to the launcher, then to one consumer in priority order: a monitor, a
 * pending character callback, a pending line callback (which stops searching), or else a pipe
 * search whose matches come back through onResult. The result list and the selection index are
 * state shared by Enter, the arrow keys and select. Waiters are registered by the launcher through
 * waitForLine and waitForCharacter and are removed before they are called.
 */
package indi.shinado.piping.console;

import com.ss.aris.open.console.CharacterInputCallback;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.SingleLineInputCallback;
import com.ss.aris.open.console.impl.IConsole;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import indi.shinado.piping.pipes.core.PipeManager;

/**
 * Between the input and the pipes: each typed text is searched and its matches shown; Enter runs
 * the selected match. A pipe or the launcher may ask for the next line or character instead.
 */
public class ConsoleHelper implements IConsole, IConsoleHelper, PipeManager.SearchListener {

    /**
     * While monitoring is on, it receives every text change, and Enter as "\n".
     */
    public interface OnTextInputCallback {
        void onTextInput(String text);
    }

    private final DefaultLauncher launcher;
    private final PipeManager pipeManager;
    private String input = "";
    private List<Pipe> results = new ArrayList<>();
    /**
     * Index into results of the pipe that Enter runs; reset to 0 for each new result list.
     */
    private int selection = 0;
    /**
     * Set by monitorUserInput and kept until quitMonitor; while set, it takes all text and Enter
     * before any waiter.
     */
    private OnTextInputCallback monitor;
    /**
     * One-shot: cleared just before it is called on Enter.
     */
    private SingleLineInputCallback lineCallback;
    /**
     * One-shot: cleared just before it receives the first non-empty text.
     */
    private CharacterInputCallback characterCallback;

    public ConsoleHelper(DefaultLauncher launcher, PipeManager pipeManager) {
        this.launcher = launcher;
        this.pipeManager = pipeManager;
    }

    /**
     * The input's text changed.
     */
    public void onTextChanged(String text) {
        input = text;
        // The launcher sees every change, whichever consumer takes it afterwards.
        launcher.onTextInput(text);
        if (monitor != null) {
            monitor.onTextInput(text);
        } else if (characterCallback != null) {
            // Empty text is not a character, so the wait stays pending, for example after the
            // input is cleared.
            if (text.isEmpty()) return;
            CharacterInputCallback callback = characterCallback;
            // Cleared before the input is cleared, so a text change caused by clearing does not
            // reach the same callback again.
            characterCallback = null;
            launcher.clearInput();
            callback.onCharacterInput(text);
        } else if (lineCallback == null) {
            pipeManager.search(text);
        }
    }

    @Override
    public void onResult(Collection<Pipe> found, Instruction instruction) {
        // Copies the found pipes, so later changes to the collection passed in do not alter this
        // list.
        results = new ArrayList<>(found);
        selection = 0;
        // When nothing matched and the instruction is empty, a non-zero display-on-empty-input
        // setting shows the aliases instead of nothing.
        if (results.isEmpty() && instruction.isEmpty() && launcher.configurations.getDisplayOnEmptyInput() != 0) {
            results = new ArrayList<>(pipeManager.getAliases());
        }
        if (results.isEmpty()) {
            launcher.onNothing();
        } else {
            launcher.displayResult(results, instruction, results.size());
        }
    }

    @Override
    public void onEnter() {
        String line = input;
        // A monitor receives Enter as a newline; the line is neither handed on nor run.
        if (monitor != null) {
            monitor.onTextInput("\n");
            return;
        }
        if (lineCallback != null) {
            // Cleared before the call, so the callback can register the next waitForLine itself.
            SingleLineInputCallback callback = lineCallback;
            lineCallback = null;
            callback.onUserInput(line);
            return;
        }
        // A selection out of range, such as 0 on an empty list, gives null; the launcher still
        // hears of Enter, but nothing runs.
        Pipe pipe = selection < results.size() ? results.get(selection) : null;
        launcher.onEnter(pipe, "Enter");
        if (pipe != null) pipe.startExecution();
    }

    @Override
    public void onUpArrow() {
        // The selection stays at 0 or above.
        if (selection > 0) selection--;
    }

    @Override
    public void onDownArrow() {
        // Stays at size-1 or below; with an empty list, size-1 is -1, so Down does nothing.
        if (selection < results.size() - 1) selection++;
    }

    @Override
    public void execute(Pipe pipe) {
        // A tapped result is recorded as coming from "Result"; the input is cleared before the
        // pipe runs.
        launcher.onEnter(pipe, "Result");
        launcher.clearInput();
        pipe.startExecution();
    }

    @Override
    public void selectOnLongPress(Pipe pipe) {
        launcher.buildConnection(pipe);
    }

    @Override
    public int currentSelection() {
        return selection;
    }

    public void select(Pipe pipe) {
        // indexOf compares with equals; a pipe that is not in the current list leaves the
        // selection as it was.
        int index = results.indexOf(pipe);
        if (index >= 0) selection = index;
    }

    public void monitorUserInput(OnTextInputCallback callback) {
        monitor = callback;
    }

    public void quitMonitor() {
        monitor = null;
    }

    public void waitForLine(SingleLineInputCallback callback) {
        // Replaces any earlier line waiter; only one is kept.
        lineCallback = callback;
    }

    public void waitForCharacter(CharacterInputCallback callback) {
        // Replaces any earlier character waiter.
        characterCallback = callback;
    }
}
