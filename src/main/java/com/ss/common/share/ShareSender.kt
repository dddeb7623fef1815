package com.ss.common.share

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/**
 * Sends a text, with an image when there is one, to one app's share activity.
 */
object ShareSender {

    /**
     * target is "package;activity". Returns false when sharing is off, the target is unknown or the
     * app is not installed.
     */
    fun send(context: Context, target: String?, text: String, image: Bitmap?, enabled: Boolean): Boolean {
        if (!enabled || target == null) return false
        val parts = target.split(";")
        val intent = Intent(Intent.ACTION_SEND)
        // target must contain a ";" separator; only the first two parts are used.
        intent.component = ComponentName(parts[0], parts[1])
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        if (image != null) {
            // Stores the image in the shared media store so the other app can read it by uri; null
            // means it could not be stored.
            val path = MediaStore.Images.Media.insertImage(context.contentResolver, image, "share", null)
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                intent.type = "image/*"
            }
        }
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // A package or activity that is missing ends up here and returns false.
            false
        }
    }
}
