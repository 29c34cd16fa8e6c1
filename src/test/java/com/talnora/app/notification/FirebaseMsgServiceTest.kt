/*
 * Checks how FirebaseMsgService turns incoming FCM messages into notifications. Each message is
 * built from a Bundle keyed the way FCM delivers it and handed straight to onMessageReceived. The
 * posted notifications are then read from Robolectric's shadow NotificationManager. A message is
 * shown only when it carries gcm.n.e set to 1, which marks an FCM notification message, and a
 * body. Tapping the notification opens EntryActivity.
 */
package com.talnora.app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.talnora.app.R
import com.talnora.app.activities.EntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirebaseMsgServiceTest {
    private val service = Robolectric.setupService(FirebaseMsgService::class.java)
    private val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * A getter, so each read sees the notifications posted up to that point.
     */
    private val posted get() = shadowOf(notificationManager).allNotifications

    private fun deliver(vararg fields: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // Every message gets a sender, as a real FCM delivery has.
            putString("from", "sender")
            fields.forEach { (key, value) -> putString(key, value) }
        }))

    @Test
    fun notificationMessagePostsNotificationThatOpensEntryActivity() {
        // A data-only message, without gcm.n.e, must post nothing.
        deliver("pack" to "cats")
        assertEquals(0, posted.size)

        deliver("gcm.n.e" to "1", "gcm.notification.title" to "New pack", "gcm.notification.body" to "Cats are here")

        val notification = posted.single()
        assertEquals("New pack", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Cats are here", notification.extras.getString(Notification.EXTRA_TEXT))
        // The body is also set as big text, so a long body shows in full when the notification is
        // expanded.
        assertEquals("Cats are here", notification.extras.getString(Notification.EXTRA_BIG_TEXT))
        assertEquals(R.drawable.ic_stat_notification_icon, notification.smallIcon.resId)
        assertEquals(ContextCompat.getColor(service, R.color.primaryColor), notification.color)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.channelId)
        // The channel must exist on the manager, since from Android O a notification on an unknown
        // channel is not shown.
        assertNotNull(notificationManager.getNotificationChannel(notification.channelId))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(EntryActivity::class.java.name, tap.component!!.className)
        // CLEAR_TOP brings an existing EntryActivity forward and closes the activities above it
        // instead of stacking a new one.
        assertTrue(tap.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // A new token is checked only through the line it logs.
        service.onNewToken("token-1")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("token = [token-1]") })
    }

    @Test
    fun notificationWithoutTitleTakesAppNameAndOneWithoutBodyPostsNothing() {
        deliver("gcm.n.e" to "1", "gcm.notification.title" to "No body")
        assertEquals(0, posted.size)

        deliver("gcm.n.e" to "1", "gcm.notification.body" to "Cats are here")
        assertEquals(service.getString(R.string.app_name), posted.single().extras.getString(Notification.EXTRA_TITLE))
    }
}
