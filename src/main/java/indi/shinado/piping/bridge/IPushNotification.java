package indi.shinado.piping.bridge;

import android.graphics.Bitmap;

/**
 * A theme that shows push messages from the app's server.
 */
public interface IPushNotification {

    /**
     * linkType is as in PushNotificationEvent, where 0 opens the link in a viewer app. The bitmap
     * may be null.
     */
    void displayNotification(String title, String body, String link, int linkType, Bitmap bitmap);
}
