package com.ss.aris.open.console.text;

/**
 * How a message is typed out: the pause after each character, before starting, after each line
 * and after the last one, in milliseconds, and whether the text is added to what is shown.
 */
public class TypingOption {

    /**
     * At the default 20 ms per character, a 50-character line takes about one second.
     */
    public long speed = 20;
    public long delayOnStart = 0;
    public long delayOnNewLine = 100;
    public long delayOnFinish = 0;
    public boolean appendString = false;
}
