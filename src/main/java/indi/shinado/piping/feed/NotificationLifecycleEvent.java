/*
 * Carries a listener lifecycle status as a number: onCreate gives 1 and onDestroy gives -1, while
 * the constructor stores any other value unchanged.
 */
package indi.shinado.piping.feed;

/**
 * The notification listener started (status 1) or stopped (status -1).
 */
public class NotificationLifecycleEvent {

    public int status;

    public NotificationLifecycleEvent(int status) {
        this.status = status;
    }

    public static NotificationLifecycleEvent onCreate() {
        return new NotificationLifecycleEvent(1);
    }

    public static NotificationLifecycleEvent onDestroy() {
        return new NotificationLifecycleEvent(-1);
    }
}
