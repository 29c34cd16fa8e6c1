// Stand-in for Instabug's welcome message states: only the one that the app uses.
package com.instabug.library.ui.onboarding

object WelcomeMessage {
    /**
     * Instabug's enum also has LIVE and BETA.
     */
    enum class State { DISABLED }
}
