/*
 * View event callback that ignores focus changes and always returns true when the view is closed.
 */
package com.ss.arison.tutorial;

import com.ss.aris.open.console.impl.AdvanceConsole;

public final class ScreenshotViewCallback implements AdvanceConsole.ViewEventCallback {
    ScreenshotViewCallback() {
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
    }

    @Override
    public boolean onViewClosed() {
        return true;
    }
}
