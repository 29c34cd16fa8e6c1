/*
 * Prepares the process before any screen runs: multidex is installed while the base context is
 * attached, then onCreate starts image loading, remote config, the in-app feedback SDK and crash
 * reporting, in that order.
 */
package com.talnora.app

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.crashlytics.android.Crashlytics
import com.facebook.drawee.backends.pipeline.Fresco
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.ui.onboarding.WelcomeMessage
import com.talnora.app.utils.CrashlyticsTree
import com.talnora.app.config.RemoteConfigManager
import io.fabric.sdk.android.Fabric
import timber.log.Timber

class StickerApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes kept in secondary dex files can load once onCreate
        // starts the libraries.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        Fresco.initialize(this)

        RemoteConfigManager.initialize()

        initInstabug()
        initCrashReporting()
    }

    private fun initInstabug() {
        Instabug.Builder(this, INSTABUG_TOKEN, InstabugInvocationEvent.NONE).build()
        Instabug.setPrimaryColor(ContextCompat.getColor(this, R.color.primaryColor))
        Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED)
    }

    private fun initCrashReporting() {
        Fabric.with(this, Crashlytics())
        // Planted after Fabric.with, because the tree forwards every Timber call to Crashlytics.
        Timber.plant(CrashlyticsTree())
    }

    companion object {
        private const val INSTABUG_TOKEN = "YOUR_INSTABUG_TOKEN"

        /**
         * Runs when the class is first loaded, ahead of onCreate, so AppCompat can inflate vector
         * drawables from resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
