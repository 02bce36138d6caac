/*
 * Registered as lifecycle callbacks, the object counts started activities and keeps a weak
 * reference to the one resumed last. onActivityStopped lowers the count but never below zero. The
 * reference is dropped when that same activity is destroyed.
 */
package t4

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows every activity of the app: which one is in front, and whether any is started.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Replaced on every resume, so it names the most recently resumed activity, which may already
     * be paused or stopped.
     */
    private var current: WeakReference<Activity>? = null
    private var startedCount = 0

    val currentActivity: Activity?
        get() = current?.get()

    val isForeground: Boolean
        get() = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
