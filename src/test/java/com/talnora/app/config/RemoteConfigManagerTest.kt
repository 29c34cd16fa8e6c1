/*
 * Checks RemoteConfigManager against the Remote Config stub, reading the results through
 * FeatureFlags. Published values are fetched and activated only once the main looper runs, and a
 * fetch that fails leaves the XML defaults in place. fetchLog collects the manager's status lines
 * so each outcome can be told apart.
 */
package com.talnora.app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    private fun fetchLog() = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Firebase remote config") }

    @Test
    fun publishedValuesAreFetchedActivatedAndReadByTheFlags() {
        FirebaseRemoteConfig.getInstance().publishedValues.putAll(
            mapOf("feature_flag_instabug_enabled" to "false", "analytics_share_on_whatsapp_enabled" to "true"))

        RemoteConfigManager.initialize()
        // Still the default true, because the fetch result is handled on the main looper, which
        // has not run yet.
        assertTrue(FeatureFlags.isInstabugEnabled())
        ShadowLooper.idleMainLooper()

        assertFalse(FeatureFlags.isInstabugEnabled())
        assertTrue(FeatureFlags.isShareOnWhatsappEnabled())
        assertEquals("Firebase remote config: enabled", fetchLog().last())
    }

    @Test
    fun failedFetchKeepsTheDefaultsAndAKeyInNeitherReadsFalse() {
        RemoteConfigManager.initialize()
        ShadowLooper.idleMainLooper()

        assertTrue(FeatureFlags.isInstabugEnabled())
        assertFalse(FeatureFlags.isShareOnWhatsappEnabled())
        assertFalse(FirebaseRemoteConfig.getInstance().getBoolean("feature_flag_unknown"))
        // distinct() because the failure line may be logged more than once.
        assertEquals(listOf("Firebase remote config: fetch failed"), fetchLog().distinct())
    }
}
