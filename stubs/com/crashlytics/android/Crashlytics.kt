// Stand-in for Crashlytics, which no registry here serves: log lines go to logcat with their priority and tag,
// exceptions to logcat at error level.
package com.crashlytics.android

import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {
    companion object {
        @JvmStatic
        fun log(priority: Int, tag: String?, message: String) {
            Log.println(priority, tag, message)
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            // Only logs to logcat; Crashlytics would record a non-fatal report.
            Log.e("Crashlytics", "Non-fatal exception", throwable)
        }
    }
}
