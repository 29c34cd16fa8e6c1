/*
 * Sends named usage events to Firebase Analytics, one method per screen or user action. Each
 * method builds a fresh Bundle holding the sticker pack name, the sticker name or the pack count,
 * and logs it under a fixed event name from the companion object. The add failure event also
 * carries the error kind. The class keeps no state besides the FirebaseAnalytics handle, so its
 * methods can be called in any order.
 */
package com.talnora.app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logger that reports events to third-party analytics.
 */
class StickerAnalytics(context: Context) {

    /**
     * Obtained once per instance from the given context; every log method reuses it.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logViewPackList(numberOfPacks: Int) {
        val bundle = Bundle()
        // Sent as an integer parameter, so a list of 12 packs reports number_of_packs = 12.
        bundle.putInt(KEY_NUMBER_OF_PACKS, numberOfPacks)
        firebaseAnalytics.logEvent(EVENT_VIEW_SCREEN_PACK_LIST, bundle)
    }

    fun logViewPackDetail(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_VIEW_SCREEN_PACK_DETAIL, bundle)
    }

    fun logViewPackInfo(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_VIEW_SCREEN_PACK_INFO, bundle)
    }

    fun logViewWebpage(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_VIEW_WEBPAGE, bundle)
    }

    fun logSendEmail(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_SEND_EMAIL, bundle)
    }

    fun logViewPrivacyPolicy(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_VIEW_PRIVACY_POLICY, bundle)
    }

    /**
     * Pairs with the success and failure events below; all three use the same pack name key, so an
     * outcome can be matched to its attempt.
     */
    fun logBeginAddToWhatsapp(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_BEGIN_ADD_TO_WHATSAPP, bundle)
    }

    fun logAddToWhatsappSuccess(stickerPackName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        firebaseAnalytics.logEvent(EVENT_ADD_TO_WHATSAPP_SUCCESS, bundle)
    }

    fun logAddToWhatsappFailure(stickerPackName: String, error: WhatsAppError) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_PACK_NAME, stickerPackName)
        // The enum constant's name is the value sent, for example USER_CANCELLED, so renaming a
        // constant changes what reports receive.
        bundle.putString(KEY_ERROR_MESSAGE, error.name)
        firebaseAnalytics.logEvent(EVENT_ADD_TO_WHATSAPP_FAILURE, bundle)
    }

    fun logStickerSharedOnWhatsapp(stickerName: String) {
        val bundle = Bundle()
        bundle.putString(KEY_STICKER_NAME, stickerName)
        // Uses the sticker key, not the pack key, unlike the other events here that carry a string
        // parameter.
        firebaseAnalytics.logEvent(EVENT_SHARE_STICKER_ON_WHATSAPP, bundle)
    }

    /**
     * Reasons reported with an add failure; only the constant's name leaves the app.
     */
    enum class WhatsAppError {
        WHATSAPP_NOT_INSTALLED,
        USER_CANCELLED,
        INVALID_STICKER_PACK,
        UNKNOWN_ERROR
    }

    companion object {
        /**
         * These strings are the event and parameter names sent to Firebase; changing one changes
         * the name recorded from then on.
         */
        private const val EVENT_VIEW_SCREEN_PACK_LIST = "view_sticker_pack_list"
        private const val EVENT_VIEW_SCREEN_PACK_DETAIL = "view_sticker_pack_detail"
        private const val EVENT_VIEW_SCREEN_PACK_INFO = "view_sticker_pack_info"
        private const val EVENT_VIEW_WEBPAGE = "view_webpage"
        private const val EVENT_SEND_EMAIL = "send_email"
        private const val EVENT_VIEW_PRIVACY_POLICY = "view_privacy_policy"
        private const val EVENT_BEGIN_ADD_TO_WHATSAPP = "begin_add_to_whatsapp"
        private const val EVENT_ADD_TO_WHATSAPP_SUCCESS = "add_to_whatsapp_success"
        private const val EVENT_ADD_TO_WHATSAPP_FAILURE = "add_to_whatsapp_failure"
        private const val EVENT_SHARE_STICKER_ON_WHATSAPP = "sticker_shared_on_whatsapp"

        private const val KEY_NUMBER_OF_PACKS = "number_of_packs"
        private const val KEY_STICKER_PACK_NAME = "sticker_pack_name"
        private const val KEY_STICKER_NAME = "sticker_name"
        private const val KEY_ERROR_MESSAGE = "error_message"
    }
}
