/*
 * Robolectric tests of NotificationService filtering. The test instance subscribes itself to the
 * default EventBus for both notification and lifecycle events and collects them in one list in
 * arrival order. setUp turns the feed on and registers; the helper posted builds a
 * StatusBarNotification from a title, a text and extra flags. The tests call onNotificationPosted
 * directly on a created service and count what reaches the list.
 */
package com.ss.berris.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.feed.NotificationEvent;
import indi.shinado.piping.feed.NotificationLifecycleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationServiceTest {

    /**
     * Both event types go into one list so the order of the lifecycle event and the notification
     * event can be asserted.
     */
    private final List<Object> received = new ArrayList<>();

    @Subscribe
    public void onNotification(NotificationEvent event) {
        received.add(event);
    }

    @Subscribe
    public void onLifecycle(NotificationLifecycleEvent event) {
        received.add(event);
    }

    @Before
    public void setUp() {
        // The feed is enabled before each test because the service posts nothing while it is off,
        // as the second test shows.
        new InternalConfigs(RuntimeEnvironment.getApplication()).setFeedEnabled(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static StatusBarNotification posted(String title, String text, int flags) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).build();
        // The flags are ORed in so the ones set by the builder stay; 0 leaves the notification
        // unchanged.
        n.flags |= flags;
        // Of these fields, the tests check only the package, which is passed as both the package
        // and the op package.
        return new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 1000, 0, 0,
                n, Process.myUserHandle(), 0L);
    }

    // A posted notification reaches subscribers as a NotificationEvent, after the service's
    // creation was announced as a lifecycle event
    @Test
    public void postedNotificationReachesSubscriber() {
        // Only create() runs; creating the service is what posts the lifecycle event counted
        // below.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        controller.get().onNotificationPosted(posted("Ann", "lunch?", 0));

        // There are two events: the lifecycle one from creation, then the one for the
        // notification.
        assertEquals(2, received.size());
        assertTrue(received.get(0) instanceof NotificationLifecycleEvent);
        NotificationEvent event = (NotificationEvent) received.get(1);
        assertEquals("Ann", event.title);
        assertEquals("lunch?", event.content);
        assertEquals("com.example.chat", event.pkg);
    }

    // Ongoing, foreground-service and text-less notifications, and all of them while the feed is
    // off, post nothing
    @Test
    public void filteredNotificationsPostNothing() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // This drops the lifecycle event from create(), so the final count covers only
        // notification posts.
        received.clear();
        service.onNotificationPosted(posted("Ann", "lunch?", Notification.FLAG_ONGOING_EVENT));
        service.onNotificationPosted(posted("Ann", "lunch?", Notification.FLAG_FOREGROUND_SERVICE));
        // An empty content string counts as a notification without text.
        service.onNotificationPosted(posted("Ann", "", 0));
        // The feed is switched off through the same InternalConfigs constructor setUp used, so the
        // service sees the change before the next post.
        new InternalConfigs(service).setFeedEnabled(false);
        service.onNotificationPosted(posted("Ann", "lunch?", 0));
        // Any one of the four posts getting through would make this count nonzero.
        assertEquals(0, received.size());
    }
}
