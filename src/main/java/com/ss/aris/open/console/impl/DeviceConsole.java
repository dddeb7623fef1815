/*
 * Extends Console with what an on-screen console offers: typing text with a callback once shown,
 * clearing the display or input, cutting and restoring input and output, an indicator, the input
 * line's type, ticking, notifying a pipe and showing results.
 */
package com.ss.aris.open.console.impl;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console on the device's screen, with its input line and display.
 */
public interface DeviceConsole extends Console {

    enum InputType {
        TEXT,
        NUMBER,
        PASSWORD
    }

    void input(String text, OnMessageDisplayedCallback callback);

    int getTextColor();

    void clear();

    void clearInput();

    void disconnectIO();

    void reconnectIO();

    void setIndicator(String indicator);

    void setInputType(InputType type);

    void startTicking();

    void stopTicking();

    void notify(Pipe pipe);

    void displayResults(Pipe... pipes);
}
