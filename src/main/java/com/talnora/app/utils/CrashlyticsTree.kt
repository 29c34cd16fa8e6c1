/*
 * Routes Timber logs to Crashlytics instead of logcat: plain messages become log lines, and when a
 * throwable is given, only the exception is recorded.
 */
package com.talnora.app.utils

import com.crashlytics.android.Crashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (t) {
            null -> Crashlytics.log(priority, tag, message)
            else -> Crashlytics.logException(t)
        }
    }
}
