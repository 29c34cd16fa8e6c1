/*
 * Reads boolean switches from Firebase Remote Config on every call, so a value changes only after
 * the app activates a fetch.
 */
package com.talnora.app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object FeatureFlags {
    @JvmStatic
    fun isInstabugEnabled() =
        FirebaseRemoteConfig
            .getInstance()
            .getBoolean("feature_flag_instabug_enabled")

    @JvmStatic
    fun isShareOnWhatsappEnabled() =
        FirebaseRemoteConfig
            .getInstance()
            .getBoolean("analytics_share_on_whatsapp_enabled")
}
