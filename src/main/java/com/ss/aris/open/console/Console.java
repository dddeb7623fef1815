package com.ss.aris.open.console;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * What a pipe may ask of the terminal it runs in.
 */
public interface Console {

    /**
     * Types the text out in the console.
     */
    void input(String text);

    /**
     * The next character typed goes to the callback instead of the pipe search.
     */
    void waitForCharacterInput(CharacterInputCallback callback);

    /**
     * The answer comes through PermissionCallback: whether granted and whether to show a
     * rationale.
     */
    void requestPermission(String[] permissions, PermissionCallback callback);

    void showInputMethod(boolean ignoreSettings);

    void hideInputMethod(boolean ignoreSettings);

    /**
     * A displayed item that belongs to the pipe was long-pressed.
     */
    void held(Pipe pipe, String value);

    /**
     * The manager of the pipes this console runs.
     */
    IPipeManager getPipeManager();
}
