/*
 * Keeps the application context from init and hands it out. getContext throws rather than return
 * null, so a call that comes too early shows up at once.
 */
package app.service

import android.app.Application
import android.content.Context

/**
 * Holds the application context for helpers that have no context of their own; the app's start
 * calls init once.
 */
object ServiceInitializer {

    private var context: Context? = null

    @JvmStatic
    fun init(app: Application) {
        // Falls back to the Application itself if applicationContext is null.
        context = app.applicationContext ?: app
    }

    /**
     * Throws until init has run.
     */
    @JvmStatic
    fun getContext(): Context {
        return context ?: throw IllegalStateException("ServiceInitializer.init has not run")
    }
}
