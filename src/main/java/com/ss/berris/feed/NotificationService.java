/*
 * Listens to posted status-bar notifications and republishes the qualifying ones as
 * NotificationEvent objects on the default EventBus. onCreate builds the InternalConfigs and posts
 * a creation lifecycle event, and onDestroy posts the matching destruction event.
 * onNotificationPosted drops a notification when the feed setting is off, on systems below KitKat,
 * when it is null, not clearable or a foreground-service notification, or when its title or text
 * is empty. The remaining notifications go through postNotificationEvent, which logs the Intent
 * read from the PendingIntent and posts an event that carries the PendingIntent itself.
 */
package com.ss.berris.feed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.ss.common.Logger;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("OverrideAbstract")
public class NotificationService extends NotificationListenerService {

    private InternalConfigs configs;

    /**
     * Reads the wrapped Intent by calling PendingIntent's getIntent through reflection; any
     * failure, including a null argument, gives null, and the result is only logged.
     */
    private Intent extractIntent(PendingIntent intent) {
        try {
            return (Intent) PendingIntent.class.getDeclaredMethod("getIntent").invoke(intent);
        } catch (Exception e) {
            return null;
        }
    }

    private void postNotificationEvent(String packageName, String title, String text, PendingIntent intent) {
        if (title == null || text == null) {
            return;
        }

        Intent i = extractIntent(intent);
        if (i == null) {
            Logger.d("NotificationService", "intent -> null");
        } else {
            Logger.d("NotificationService", "intent -> " + i.toString());
        }

        // The event carries the original PendingIntent rather than the extracted Intent, so a
        // failed extraction still posts the event.
        NotificationEvent event = new NotificationEvent(title, text, packageName, intent);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        configs = new InternalConfigs(this);
        EventBus.getDefault().post(NotificationLifecycleEvent.onCreate());
        Logger.d("NotificationService", "onCreate: " + this.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(NotificationLifecycleEvent.onDestroy());
        Logger.d("NotificationService", "onDestroy: ");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Logger.d("NotificationService", "onNotificationPosted: ");

        // configs is null only before onCreate has run, and in that case the check is skipped and
        // the notification is let through.
        if(configs != null && !configs.isFeedEnabled()){
            Logger.d("NotificationService", "notification not enabled: ");
            return;
        }

        // Notification.extras exists from KitKat (API 19) onward, so older systems return before
        // reading it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || sbn == null) {
            return;
        }

        Logger.d("NotificationService", "=============start=============");
        Logger.d("NotificationService", "id: " + sbn.hashCode());

        if (!sbn.isClearable()) {
            Logger.d("NotificationService", "byebye1: " + sbn.getPackageName());
            return;
        }

        Notification n = sbn.getNotification();
        Bundle extras = n.extras;

        if ((Notification.FLAG_FOREGROUND_SERVICE & n.flags) == Notification.FLAG_FOREGROUND_SERVICE) {
            Logger.d("NotificationService", "byebye2: " + sbn.getPackageName());
            return;
        }

        String title = null;
        String text = null;
        String notification = null;

        if (extras != null) {
            // The "" defaults keep toString from failing when a key is missing, and an empty title
            // or text then blocks the event below.
            title = extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
            text = extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();

            // The joined string, for example "Mail: 2 new", only marks that both parts are present
            // and is logged; the event gets title and text separately.
            if (!title.isEmpty() && !text.isEmpty()) {
                notification = title + ": " + text;
            }
        }

        Logger.d("NotificationService", "notification: " + notification);

        if (notification != null) {
            postNotificationEvent(sbn.getPackageName(), title, text,n.contentIntent);
        }
    }
}
