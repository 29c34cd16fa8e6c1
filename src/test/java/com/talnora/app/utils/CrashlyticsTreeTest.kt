/*
 * Checks that CrashlyticsTree hands Timber lines and throwables to Crashlytics, read back from
 * logcat through the Crashlytics stub. The stub prints each line with its priority and tag.
 */
package com.talnora.app.utils

import android.util.Log
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class CrashlyticsTreeTest {
    @Test
    fun timberLinesAndThrowablesReachCrashlytics() {
        val failure = IllegalStateException("pack missing")

        Timber.w("low storage")
        Timber.e(failure, "dropped message")

        val logs = ShadowLog.getLogs()
        assertTrue(logs.any { it.type == Log.WARN && it.tag == "CrashlyticsTreeTest" && it.msg == "low storage" })
        assertTrue(logs.any { it.type == Log.ERROR && it.throwable === failure })
        // With a throwable, the message is not passed on; only the throwable reaches Crashlytics.
        assertTrue(logs.none { it.msg.contains("dropped message") })
    }
}
