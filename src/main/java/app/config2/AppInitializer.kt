package app.config2

import android.content.Context
import app.lifecycle.AppLifecycleListener

/**
 * Lets a module change the builder before build and register its lifecycle listeners by adding
 * them to the given list.
 */
interface AppInitializer {
    fun applyOptions(context: Context,builder: SdkConfig.Builder)
    fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycleListener>)

}
