/*
 * Called once a message sent to the console has been displayed.
 */
package com.ss.aris.open.console.text;

public interface OnMessageDisplayedCallback {

    void onMessageDisplayed();
}
