// Stand-in for Fabric, which no registry here serves: it starts the kits that it is handed.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

abstract class Kit

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        // Only logs; Fabric would initialize each kit.
        kits.forEach { Log.i("Fabric", "Started ${it.javaClass.simpleName} for ${context.packageName}") }
    }
}
