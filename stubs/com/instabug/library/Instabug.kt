// Stand-in for Instabug, which no registry here serves: it keeps what it is handed, for a run to read back.
package com.instabug.library

import android.app.Application
import android.util.Log
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.ui.onboarding.WelcomeMessage

object Instabug {
    var token: String? = null
        private set
    var invocationEvents = listOf<InstabugInvocationEvent>()
        private set
    var primaryColor: Int? = null
        private set
    var welcomeMessageState: WelcomeMessage.State? = null
        private set

    class Builder(private val application: Application, private val token: String,
                  private vararg val events: InstabugInvocationEvent) {
        /**
         * Only records the token and events and logs a line, whereas Instabug's build starts the
         * SDK.
         */
        fun build() {
            Instabug.token = token
            invocationEvents = events.toList()
            Log.i("Instabug", "Built for ${application.packageName}, invoked by $invocationEvents")
        }
    }

    @JvmStatic
    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    @JvmStatic
    fun setWelcomeMessageState(state: WelcomeMessage.State) {
        welcomeMessageState = state
    }
}
