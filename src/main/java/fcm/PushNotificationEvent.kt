package fcm

import android.graphics.Bitmap

/**
 * A pushed message for the theme to display: its payload and its image.
 */
class PushNotificationEvent(val payload: Payload, val image: Bitmap?) {

    /** [icon] is the link a tap opens and [action] how it opens (0: in a viewer app). */
    class Payload(val title: String?, val body: String?, val icon: String?, val action: Int)
}
