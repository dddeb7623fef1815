/*
 * Builds notification builders that post to one app-wide channel. On Android O and later, create
 * first makes sure the channel exists, then returns a builder bound to the channel's id. On first
 * use the channel is registered with low importance, the app name and a description. On older
 * releases it returns a plain builder with no channel.
 */
package com.ss.common

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat

class NotificationFactory {
    companion object {
        @TargetApi(Build.VERSION_CODES.O)
        private fun createChannel(context: Context, channelId: String, importance: Int) {
            val name = context.getString(R.string.app_name)
            val description = context.getString(R.string.notifications_channel_description)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is left as it is, so the name, description and importance set
            // below only take effect when the channel is first created.
            var mChannel = notificationManager.getNotificationChannel(channelId)
            if (mChannel == null) {
                mChannel = NotificationChannel(channelId, name, importance)
                mChannel.description = description
                notificationManager.createNotificationChannel(mChannel)
            }
        }


        fun create(context: Context): NotificationCompat.Builder {
            val importance = NotificationManager.IMPORTANCE_LOW
            // For a package "a.b" the id is "a.b.NOTIFICATION_MPLUS", and the same id is built on
            // every call, so all notifications share one channel.
            val channelId = context.packageName + ".NOTIFICATION_MPLUS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(context, channelId, importance)
                return NotificationCompat.Builder(context, channelId)
            } else {
                return NotificationCompat.Builder(context)
            }
        }
    }
}
