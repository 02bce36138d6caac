/*
 * bindView narrows an MVP view to a LifecycleProvider. bindLifecycle then picks the RxLifecycle
 * binding by the provider's kind and hands over its lifecycle subject. Any other view or provider
 * throws IllegalArgumentException, so a presenter attached to an unsupported view fails when it
 * binds, not later.
 */
package app.util

import app.lifecycle2.ActivityLifecycleProvider
import app.lifecycle2.FragmentLifecycleProvider
import app.lifecycle2.LifecycleProvider
import app.mvp.MvpView
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

/**
 * Ends a stream with the screen that runs it: at the end event that matches the event the stream was
 * bound in (onCreate/onDestroy, onStart/onStop, onResume/onPause).
 */
object RxLifecycleUtils {

    /**
     * The view must be an activity or fragment that provides its lifecycle (BaseActivity, BaseFragment).
     */
    @JvmStatic
    fun <T> bindView(view: MvpView): LifecycleTransformer<T> {
        Preconditions.checkNotNull(view, "view == null")
        // The check is on the view's type at run time, not on MvpView, which declares nothing.
        if (view is LifecycleProvider<*>) {
            return bindLifecycle(view)
        }
        throw IllegalArgumentException("view isn't LifecycleProvider")
    }

    @JvmStatic
    fun <T> bindLifecycle(lifecycleable: LifecycleProvider<*>): LifecycleTransformer<T> {
        Preconditions.checkNotNull(lifecycleable, "lifecycleable == null")
        // A provider that implements both interfaces takes the activity branch, because it is
        // tested first.
        return when (lifecycleable) {
            is ActivityLifecycleProvider -> RxLifecycleAndroid.bindActivity(lifecycleable.provideLifecycleSubject())
            is FragmentLifecycleProvider -> RxLifecycleAndroid.bindFragment(lifecycleable.provideLifecycleSubject())
            else -> throw IllegalArgumentException("LifecycleProvider not match")
        }
    }
}
