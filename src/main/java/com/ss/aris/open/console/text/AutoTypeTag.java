package com.ss.aris.open.console.text;

/**
 * Travels with a displayed message: how to type it and whom to tell when it is shown.
 */
public class AutoTypeTag {

    public OnMessageDisplayedCallback callback;
    public TypingOption option;

    /**
     * The fields are public and not final, so the option can still be changed while the tag
     * travels.
     */
    public AutoTypeTag(OnMessageDisplayedCallback callback, TypingOption option) {
        this.callback = callback;
        this.option = option;
    }
}
