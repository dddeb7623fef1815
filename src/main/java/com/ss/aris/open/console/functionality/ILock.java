package com.ss.aris.open.console.functionality;

/**
 * A console that can be locked behind a password.
 */
public interface ILock {

    interface LockedAfterPwdCallback {
        void onLockedAfterPwdCallback();
    }

    boolean isLocked();

    /**
     * The listener hears when the console is unlocked again.
     */
    boolean lock(OnUnlockedListener listener);

    boolean lock(OnUnlockedListener listener, LockedAfterPwdCallback callback);
}
