/*
 * Reports a sticker share to analytics only when the same URI arrives twice within one second;
 * every call then stores the URI and time for the next comparison.
 */
package com.talnora.app.utils

import android.net.Uri
import com.talnora.app.analytics.StickerAnalytics
import timber.log.Timber

class StickerShareTracker {
    private var lastStickerUri = ""
    private var lastShareTime: Long = 0L

    fun trackShare(stickerUri: Uri, talnoraAnalytics: StickerAnalytics) {
        val timeSinceLastShare = System.currentTimeMillis() - lastShareTime

        // Example: a share at 5000 ms followed by the same URI at 5600 ms gives 600 < 1000, so it
        // is logged; on the first call lastShareTime is 0, so the gap is the whole clock value.
        if (lastStickerUri == stickerUri.toString() && timeSinceLastShare < 1000) {
            val name = stickerUri.lastPathSegment?.replace(".webp", "", ignoreCase = true)

            Timber.d("Sticker shared: $name")

            if (name != null) {
                talnoraAnalytics.logStickerSharedOnWhatsapp(name)
            }
        }

        rememberStickerUri(stickerUri.toString())
    }

    private fun rememberStickerUri(uri: String) {
        lastStickerUri = uri
        lastShareTime = System.currentTimeMillis()
    }
}
