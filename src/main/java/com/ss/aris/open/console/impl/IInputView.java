/*
 * Declares an input view that checks typed text and reacts to enter.
 */
package com.ss.aris.open.console.impl;

public interface IInputView {

    void validateInput(CharSequence input);

    void onEnter();
}
