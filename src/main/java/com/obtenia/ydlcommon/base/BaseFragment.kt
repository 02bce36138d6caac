/*
 * Base fragment that inflates the subclass layout, optionally wrapped with a status view, and
 * calls lazyLoad once per creation when the fragment first becomes visible with its view in place.
 * Flags set in onCreate, onViewCreated, setUserVisibleHint and onHiddenChanged all feed
 * tryLazyLoad, which loads only when the view exists, the fragment counts as visible and created
 * is still true. initView runs in onViewCreated just before the first load attempt.
 */
package com.obtenia.ydlcommon.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import app.lifecycle2.FragmentLifecycleProvider
import app.config5.StatusBarConfig
import app.util.ActivityHelper

abstract class BaseFragment : Fragment(), FragmentLifecycleProvider {

    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()
    private var visible = false
    private var created = false
    private var viewCreated = false
    /**
     * True once any visibility hint has arrived; from then on the hint, not isHidden, decides
     * visibility.
     */
    private var visibilityChanged = false
    lateinit var rootView: View

    var callback: FragmentCallback? = null

    private fun tryLazyLoad() {
        // Example: a fragment added directly, with no hint and not hidden, loads in onViewCreated;
        // in a pager, setUserVisibleHint(false) before the view exists makes it wait until a hint
        // of true.
        if (viewCreated && (visible || (!visibilityChanged && !isHidden)) && created) {
            lazyLoad()
            // Clearing created limits loading to once per onCreate; a recreated fragment may load
            // again.
            created = false
        }
    }

    /**
     * Returns this for chaining; the callback is only stored here.
     */
    fun withCallback(callback: FragmentCallback): Fragment {
        this.callback = callback
        return this
    }

    fun isViewCreated(): Boolean {
        return viewCreated
    }

    open fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig()
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutResId = getLayoutResId()
        if (layoutResId != 0) {
            // Not attached to the container, which adds the returned view itself.
            var layout = inflater.inflate(layoutResId, container, false)


            if (getStatusViewOptions().isAddStatusView) {
                // Only element 0, the wrapping root, becomes the fragment's view.
                layout = ActivityHelper.wrapWithStatusView(
                    activity!!,
                    layout,
                    getStatusViewOptions(),
                    true
                )[0]
            }
            return layout
        }
        // Layout id 0 falls back to the Fragment default.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    abstract fun lazyLoad()
    abstract fun initView()

    override fun onDestroy() {
        super.onDestroy()
        // Reset so a fragment created again decides visibility by isHidden until a new hint
        // arrives.
        visibilityChanged = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visible = !hidden
        tryLazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        rootView = view
        // Runs before tryLazyLoad, so lazyLoad sees the views initView set up.
        initView()
        tryLazyLoad()
    }

    interface FragmentCallback {
        fun onFragmentReady(fragment: Fragment)
    }

    override fun provideLifecycleSubject(): Subject<FragmentEvent> {
        return lifecycleSubject
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
        visibilityChanged = true
        tryLazyLoad()
    }

}
