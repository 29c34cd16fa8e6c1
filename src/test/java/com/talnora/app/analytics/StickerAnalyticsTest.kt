/*
 * Checks that StickerAnalytics events reach Firebase Analytics with their parameters, and that
 * StickerShareTracker reports a share only when the same sticker is sent again within a second.
 * Events are read back from Firebase Analytics' verbose logcat lines under the FA tag. They are
 * polled because the measurement worker logs them on its own schedule rather than during the call.
 */
package com.talnora.app.analytics

import android.Manifest
import android.net.Uri
import android.util.Log
import com.talnora.app.utils.StickerShareTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StickerAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val analytics by lazy { StickerAnalytics(app) }

    @Before
    fun enableMeasurement() {
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        // Lets the FA tag's verbose lines through to ShadowLog, which is where loggedEvents reads
        // them.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
    }

    /** Waits for the measurement worker to log [count] events, as "NAME, Bundle[{…}]". */
    private fun loggedEvents(count: Int): List<String> {
        // Polls up to 100 times at 100 ms, about ten seconds in all, then fails. It returns as
        // soon as at least count events are in, so any events logged later are not seen.
        repeat(100) {
            val events = ShadowLog.getLogsForTag("FA").map { it.msg }
                .filter { it.startsWith("Logging event (FE): ") }.map { it.removePrefix("Logging event (FE): ") }
            if (events.size >= count) return events
            Thread.sleep(100)
        }
        throw AssertionError("Firebase Analytics logged fewer than $count events")
    }

    @Test
    fun eventsReachFirebaseAnalyticsWithTheirParameters() {
        analytics.logViewPackList(3)
        analytics.logAddToWhatsappFailure("Cats", StickerAnalytics.WhatsAppError.USER_CANCELLED)

        val events = loggedEvents(2)
        assertEquals(listOf("view_sticker_pack_list", "add_to_whatsapp_failure"), events.map { it.substringBefore(',') })
        // The trailing comma keeps 3 from matching a longer number such as 30.
        assertTrue(events[0].contains("number_of_packs=3,"))
        assertTrue(events[1].contains("error_message=USER_CANCELLED, sticker_pack_name=Cats"))
    }

    @Test
    fun onlyTheSameStickerAgainWithinASecondIsLoggedAsShared() {
        // Only the fourth share repeats the sticker just sent within a second. Dog then cat
        // differ, and the sleep puts the third share a full second after the second.
        val tracker = StickerShareTracker()
        tracker.trackShare(Uri.parse("content://stickers/dog.webp"), analytics)
        tracker.trackShare(Uri.parse("content://stickers/cat.WEBP"), analytics)
        Thread.sleep(1000)
        tracker.trackShare(Uri.parse("content://stickers/cat.WEBP"), analytics)
        tracker.trackShare(Uri.parse("content://stickers/cat.WEBP"), analytics)
        // A marker event: loggedEvents(2) stops waiting once it arrives, and it must come second,
        // so exactly one share event was logged before it.
        analytics.logViewPackList(0)

        val events = loggedEvents(2)
        assertEquals(listOf("sticker_shared_on_whatsapp", "view_sticker_pack_list"), events.map { it.substringBefore(',') })
        // The name is the file name without its extension, here cat from cat.WEBP, whose extension
        // is uppercase.
        assertTrue(events[0].contains("sticker_name=cat,"))
    }
}
