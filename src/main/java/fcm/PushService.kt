package fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus

/**
 * Receives pushed messages and hands them to Home as a [PushNotificationEvent]; the data keys
 * are title, body, icon (the link) and action (how it opens).
 */
class PushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Absent keys give null fields. A missing or non-numeric action falls back to 0, which
        // opens the link in a viewer app.
        val payload = PushNotificationEvent.Payload(data["title"], data["body"], data["icon"],
                data["action"]?.toIntOrNull() ?: 0)
        // No image is fetched, so the event always carries a null bitmap.
        EventBus.getDefault().post(PushNotificationEvent(payload, null))
    }
}
