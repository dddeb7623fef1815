package fcm

import android.graphics.Bitmap

/**
 * A pushed message for the theme to display: its payload and its image.
 */
class PushNotificationEvent(val payload: Payload, val image: Bitmap?) {

    /** [link] is what a tap opens and [linkType] how it opens (0: in a viewer app). */
    class Payload(val title: String?, val body: String?, val link: String?, val linkType: Int)
}
