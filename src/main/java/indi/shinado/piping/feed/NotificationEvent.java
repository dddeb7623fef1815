/*
 * Holds one device notification: its title and text, the package name of the app that posted it,
 * and its PendingIntent, all as public mutable fields.
 */
package indi.shinado.piping.feed;

import android.app.PendingIntent;

/**
 * A notification posted on the device.
 */
public class NotificationEvent {

    public String title;
    public String content;
    public String pkg;
    public PendingIntent intent;

    public NotificationEvent(String title, String content, String pkg, PendingIntent intent) {
        this.title = title;
        this.content = content;
        this.pkg = pkg;
        this.intent = intent;
    }
}
