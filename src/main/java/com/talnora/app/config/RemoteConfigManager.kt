/*
 * Sets up Firebase Remote Config at startup: the XML defaults are installed first, then a fetch
 * starts, and its listener activates the result on success. Until activation, flag reads return
 * the defaults.
 */
package com.talnora.app.config

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.talnora.app.R
import timber.log.Timber

object RemoteConfigManager {
    fun initialize() {
        configureDefaults()
        fetchRemoteConfig()
    }

    private fun configureDefaults() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()

        remoteConfig.setConfigSettings(configSettings)
        remoteConfig.setDefaults(R.xml.remote_config_defaults)
    }

    private fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // configureDefaults has just turned developer mode off, so this picks 3600 seconds,
        // letting a cached fetch up to an hour old be reused.
        val cacheExpiration: Long = when (remoteConfig.info.configSettings.isDeveloperModeEnabled) {
            true -> 0
            false -> 3600
        }

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(OnFetchCompleteListener(remoteConfig))
    }

    private class OnFetchCompleteListener(private val remoteConfig: FirebaseRemoteConfig) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            when (task.isSuccessful) {
                true -> {
                    Timber.d("Firebase remote config: enabled")
                    // Fetched values stay inactive until this call; a failed fetch leaves the
                    // defaults or earlier activated values in place.
                    remoteConfig.activateFetched()
                }
                else -> Timber.d("Firebase remote config: fetch failed")
            }
        }
    }
}
