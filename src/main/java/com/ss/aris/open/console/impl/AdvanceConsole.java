/*
 * Declares a console, extending DeviceConsole, that shows views and overlays tied to a source
 * Pipe, switches blind mode on and off, manages input callbacks and toggles an automatic typing
 * effect.
 */
package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.console.InputCallback;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * the advance user interface
 */
public interface AdvanceConsole extends DeviceConsole {

    /**
     * Receives close and focus events for a view or overlay shown with a callback.
     */
    interface ViewEventCallback {
        boolean onViewClosed();

        void onFocusChange(boolean hasFocus);
    }

    void displayView(View view);

    /**
     * Both this overload and displayOverlay take a size and a callback and return an Overlay
     * handle.
     */
    Overlay displayView(View view, Pipe source, int width, int height, ViewEventCallback callback);

    Overlay displayOverlay(View view, Pipe source, int width, int height, ViewEventCallback callback);

    void removeOverlay(View view);

    /**
     * Finds the overlay view that was shown for the given Pipe.
     */
    View getOverlayByPipe(Pipe pipe);

    void quitBlind();

    void blindMode();

    void clearOverlays();

    void removeInputCallback(InputCallback callback);

    void addInputCallback(InputCallback callback);

    void enableAutoTypingEffect();

    void disableAutoTypingEffect();
}
