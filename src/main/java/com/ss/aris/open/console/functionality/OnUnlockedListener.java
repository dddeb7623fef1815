/*
 * Called once the locked console has been unlocked again.
 */
package com.ss.aris.open.console.functionality;

public interface OnUnlockedListener {

    void onUnlocked();
}
