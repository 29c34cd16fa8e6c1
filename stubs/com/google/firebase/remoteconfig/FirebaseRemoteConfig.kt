// Stand-in for Firebase Remote Config, which no registry here serves: only the members that the app calls.
// Its server side is the map of published values that a caller sets.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

class FirebaseRemoteConfig private constructor(private val application: Application) {

    /** The values published on the server; while there are none, the server can't be reached. */
    val publishedValues = mutableMapOf<String, String>()

    private val defaults = mutableMapOf<String, String>()
    private var fetched: Map<String, String>? = null
    private var fetchedAtMillis = 0L
    private var active = mapOf<String, String>()

    var info = FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings.Builder().build())
        private set

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {
        info = FirebaseRemoteConfigInfo(settings)
    }

    /** Reads a `defaultsMap` of `entry` elements, each with a `key` and a `value`. */
    fun setDefaults(resourceId: Int) {
        val parser = application.resources.getXml(resourceId)
        var element: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> element = parser.name
                XmlPullParser.END_TAG -> element = null
                XmlPullParser.TEXT -> when (element) {
                    "key" -> key = parser.text.trim()
                    "value" -> defaults[key!!] = parser.text.trim()
                }
            }
        }
    }

    /** Values fetched less than [cacheExpirationSeconds] ago are reused without asking the server. */
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        val now = System.currentTimeMillis()
        if (fetched != null && now - fetchedAtMillis < cacheExpirationSeconds * 1000) {
            return Tasks.forResult(null)
        }
        if (publishedValues.isEmpty()) {
            return Tasks.forException(IOException("The Remote Config server can't be reached"))
        }
        fetched = publishedValues.toMap()
        fetchedAtMillis = now
        return Tasks.forResult(null)
    }

    /** Makes the fetched values active; false when there are none. */
    fun activateFetched(): Boolean {
        // Gives true again on a repeat call with no new fetch, unlike Firebase, which gives false
        // once the fetched values are already active.
        active = fetched ?: return false
        return true
    }

    /**
     * Only "true", in any case, reads true here; Firebase also accepts values such as "1", "yes"
     * and "on".
     */
    fun getBoolean(key: String): Boolean = (active[key] ?: defaults[key]).toBoolean()

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** One instance for the running Application, as the platform exposes it. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val application = ActivityThread.currentApplication()
            return instance?.takeIf { it.application === application }
                ?: FirebaseRemoteConfig(application).also { instance = it }
        }
    }
}
