/*
 * Tests that PushService.onMessageReceived turns a message's data into a PushNotificationEvent on
 * the default EventBus. The payload's title, body, link and link type come from the "title",
 * "body", "icon" and "action" keys.
 */
package fcm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {

    private PushNotificationEvent received;

    @Subscribe
    public void onPush(PushNotificationEvent event) {
        // Holds the last event received while registered; the assertions read it after the call
        // returns.
        received = event;
    }

    // A pushed message reaches Home's subscriber with its title, body, link and link type
    @Test
    public void pushedMessageIsPostedForTheTheme() {
        Bundle data = new Bundle();
        data.putString("title", "New theme");
        data.putString("body", "Neon is out");
        // The "icon" value is expected to come back as the payload's link, and the "action" string
        // "1" as link type 1.
        data.putString("icon", "https://example.org/neon");
        data.putString("action", "1");
        // Registered only around the call, and unregistered in finally, so the default bus does
        // not keep this instance even if the call throws.
        EventBus.getDefault().register(this);
        try {
            // create() runs the service's onCreate before the message is handed in; the
            // RemoteMessage is built straight from the data bundle.
            Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage(data));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("New theme", received.getPayload().getTitle());
        assertEquals("Neon is out", received.getPayload().getBody());
        assertEquals("https://example.org/neon", received.getPayload().getLink());
        assertEquals(1, received.getPayload().getLinkType());
    }
}
