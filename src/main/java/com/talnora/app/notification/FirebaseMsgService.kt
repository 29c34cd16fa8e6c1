/*
 * Receives Firebase Cloud Messaging callbacks and turns the notification part of an incoming
 * message into a system notification that opens EntryActivity. onMessageReceived logs the message
 * and passes it on. handleNotification drops it unless it has a notification body.
 * sendNotification builds the notification, creates the channel on Android O and later, and posts
 * it.
 */
package com.talnora.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talnora.app.R
import com.talnora.app.activities.EntryActivity
import timber.log.Timber

class FirebaseMsgService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Timber.d("From: ${remoteMessage?.from}")

        val data = remoteMessage?.data

        // handled whenever a data map is present, empty or not
        if (remoteMessage != null && data != null) {
            Timber.d("Message data payload: ${remoteMessage.data}")
            // A message with data but no notification part passes this check yet posts nothing,
            // because handleNotification returns early.
            handleNotification(remoteMessage)
        }

        remoteMessage?.notification?.let {
            Timber.d("Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String?) {
        Timber.d("onNewToken() called with: token = [$token]")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) = Unit

    private fun handleNotification(remoteMessage: RemoteMessage) {
        // Either missing piece ends the call; a missing title is allowed, and sendNotification
        // replaces it with the app name.
        val notification = remoteMessage.notification ?: return
        val body = notification.body ?: return

        sendNotification(body, notification.title)
    }

    private fun sendNotification(messageBody: String, title: String?) {
        val intent = Intent(this, EntryActivity::class.java).apply {
            // With CLEAR_TOP, if EntryActivity is already in the task, the activities above it are
            // closed instead of a new copy being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // FLAG_ONE_SHOT allows this pending intent to be sent only once.
        val pendingIntent = PendingIntent.getActivity(
                /* context = */ this,
                /* requestCode = */ 0,
                /* intent = */ intent,
                /* flags = */ PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_icon)
                .setContentTitle(title ?: getString(R.string.app_name))
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setColor(ContextCompat.getColor(this, R.color.primaryColor))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // Channels exist only from Android O on. Creating a channel whose id is already
                // registered keeps the existing one, so repeating this for every message adds no
                // new channel. The id string also serves as the visible channel name.
                val channel = NotificationChannel(
                        channelId,
                        getString(R.string.default_notification_channel_id),
                        NotificationManager.IMPORTANCE_DEFAULT)

                notificationManager.createNotificationChannel(channel)
            }
        }

        // With a fixed id, each new notification replaces the one still showing instead of
        // stacking.
        val notificationId = 0
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
