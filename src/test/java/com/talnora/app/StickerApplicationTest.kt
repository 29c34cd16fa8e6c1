/*
 * Checks under Robolectric that the Application named in the manifest starts and sets up its
 * libraries, and that the launcher activity opens. Robolectric creates that Application before
 * each test, so the first test only reads back what startup left behind: log lines under the
 * MultiDex and Fabric tags, the values the Instabug stub recorded, Timber's planted trees and the
 * AppCompat vector flag.
 */
package com.talnora.app

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.ui.onboarding.WelcomeMessage
import com.talnora.app.activities.EntryActivity
import com.talnora.app.config.FeatureFlags
import com.talnora.app.utils.CrashlyticsTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class StickerApplicationTest {
    @Test
    fun appStartsFromItsManifest() {
        val app = RuntimeEnvironment.getApplication()

        assertTrue(app is StickerApplication)
        assertTrue(ShadowLog.getLogsForTag("MultiDex").isNotEmpty())
        assertTrue(Fresco.hasBeenInitialized())
        // These are the XML defaults. The Remote Config stub has no published values here, so any
        // fetch at startup fails and cannot replace them.
        assertTrue(FeatureFlags.isInstabugEnabled())
        assertFalse(FeatureFlags.isShareOnWhatsappEnabled())
        assertEquals(listOf(InstabugInvocationEvent.NONE), Instabug.invocationEvents)
        assertEquals(ContextCompat.getColor(app, R.color.primaryColor), Instabug.primaryColor)
        assertEquals(WelcomeMessage.State.DISABLED, Instabug.welcomeMessageState)
        // single() also fails if Fabric was handed two kits, because the Fabric stub logs one line
        // per kit, named by its simple class name.
        assertTrue(ShadowLog.getLogsForTag("Fabric").single().msg.contains("Crashlytics"))
        assertTrue(Timber.forest().any { it is CrashlyticsTree })
        assertTrue(AppCompatDelegate.isCompatVectorFromResourcesEnabled())
        // Runs whatever startup posted to the main looper, so work queued during startup also
        // executes within this test.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun entryActivityOpens() {
        // setup() takes the activity through create, start, resume and visible. It must still not
        // be finishing afterwards, which means it did not close itself straight away.
        val activity = Robolectric.buildActivity(EntryActivity::class.java).setup().get()

        assertFalse(activity.isFinishing)
    }
}
