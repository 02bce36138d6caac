/*
 * Declares the application lifecycle hooks that AppLifecycleManager both implements and forwards
 * to module-supplied listeners.
 */
package app.lifecycle

import android.app.Application
import android.content.Context

interface AppLifecycleListener {
  fun onCreate(application: Application)
  fun attachBaseContext(base: Context)
  fun onLowMemory()
  fun onTerminate(application: Application)
}
