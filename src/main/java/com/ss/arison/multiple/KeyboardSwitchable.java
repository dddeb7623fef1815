/*
 * Contract for a console that can switch its input to the keyboard.
 */
package com.ss.arison.multiple;

public interface KeyboardSwitchable {
    void switchToKeyboard();
}
