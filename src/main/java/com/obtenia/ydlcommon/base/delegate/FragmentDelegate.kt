/*
 * Turns fragment lifecycle callbacks into an RxLifecycle event stream. Once registered on a
 * FragmentManager, each callback checks whether the fragment implements FragmentLifecycleProvider.
 * If it does, the callback pushes the matching FragmentEvent into the subject that fragment
 * supplies; other fragments are ignored. Events reach subscribers in the order the FragmentManager
 * dispatches them.
 */
package com.obtenia.ydlcommon.base.delegate

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lifecycle2.FragmentLifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.subjects.Subject

class FragmentDelegate : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.ATTACH)
        }
    }


    override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.CREATE)
        }
    }



    override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?) {
        if (f is FragmentLifecycleProvider) {
            // CREATE_VIEW only fires when the fragment actually created a view, so a fragment
            // without a view never emits it or DESTROY_VIEW.
            getLifecycleSubject(f).onNext(FragmentEvent.CREATE_VIEW)
        }
    }



    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.START)
        }
    }



    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.RESUME)
        }
    }

    /**
     * From here on, the events mirror the earlier ones in reverse: PAUSE, STOP, DESTROY_VIEW,
     * DESTROY, DETACH.
     */
    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.PAUSE)
        }
    }



    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.STOP)
        }
    }



    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.DESTROY_VIEW)
        }
    }



    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.DESTROY)
        }
    }



    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleProvider) {
            getLifecycleSubject(f).onNext(FragmentEvent.DETACH)
        }
    }

    /**
     * The cast is unchecked, but every caller tests the type first. The subject is requested from
     * the fragment on each event, so the provider decides whether the same subject is returned
     * each time.
     */
    private fun getLifecycleSubject(fragment: Fragment): Subject<FragmentEvent> {
        return (fragment as FragmentLifecycleProvider).provideLifecycleSubject()
    }
}
