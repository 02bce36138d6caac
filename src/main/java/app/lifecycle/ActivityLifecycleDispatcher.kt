/*
 * Converts Android activity lifecycle callbacks into RxLifecycle ActivityEvent values and pushes
 * them onto each activity's own Subject, but only for activities that implement
 * ActivityLifecycleProvider; other activities pass through untouched. The subject comes from
 * provideLifecycleSubject on the activity itself, so the dispatcher keeps no per-activity state.
 * When such a provider is also a FragmentActivity, its creation hooks one shared FragmentDelegate
 * into that activity's fragment manager.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import com.obtenia.ydlcommon.base.delegate.FragmentDelegate
import io.reactivex.subjects.Subject
import app.lifecycle2.ActivityLifecycleProvider

/**
 * @purpose   : 生命周期分发回调 .
 */
class ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.PAUSE)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.START)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.DESTROY)
        }
    }

    /**
     * Saving instance state has no matching ActivityEvent here, so nothing is emitted.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.STOP)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.CREATE)
            if (activity is FragmentActivity) {
                // Passing true registers the delegate recursively, so fragments in nested child
                // fragment managers are reported too; this single delegate instance is registered
                // for each such activity.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                    fragmentDelegate,
                    true
                )
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is ActivityLifecycleProvider) {
            getLifecycleSubject(activity)
                .onNext(ActivityEvent.RESUME)
        }
    }

    private val fragmentDelegate = FragmentDelegate()
    /**
     * The cast throws on null or on a non-provider activity, so every caller here checks for
     * ActivityLifecycleProvider first.
     */
    private fun getLifecycleSubject(activity: Activity?): Subject<ActivityEvent> {
        return (activity as ActivityLifecycleProvider).provideLifecycleSubject()
    }
}
