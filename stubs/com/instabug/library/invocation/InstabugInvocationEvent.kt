// Stand-in for Instabug's invocation events: only the one that the app uses.
package com.instabug.library.invocation

/**
 * Instabug also defines SHAKE, SCREENSHOT and FLOATING_BUTTON.
 */
enum class InstabugInvocationEvent { NONE }
