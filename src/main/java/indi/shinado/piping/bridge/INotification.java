/*
 * Callbacks through which a theme receives the device's notification events, their lifecycle
 * changes and changes of notification style.
 */
package indi.shinado.piping.bridge;

import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

/**
 * A theme that shows the device's notifications.
 */
public interface INotification {

    void onNotificationEvent(NotificationEvent event);

    void onNotificationLifecycleEvent(NotificationLifecycleEvent event);

    void onNotificationStyleChanged(int style);
}
