/*
 * Lazy-loading BaseFragment with an MvpFragmentDelegate built on first use. Its onCreate and
 * onViewCreated reach the delegate before super, so the delegate's setup comes before BaseFragment
 * runs initView and tries lazyLoad. Destroy, destroy view (as onPause) and save are forwarded
 * after super.
 */
package com.obtenia.ydlcommon.base

import android.os.Bundle
import android.view.View
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.mvp2.MvpDelegateCallback
import app.mvp2.MvpFragmentDelegate
import java.util.Objects

abstract class BaseMvpFragment<V : MvpView, P : BasePresenter2<V>> :  BaseFragment(), MvpDelegateCallback<V, P>, MvpView {

    /**
     * Written by setPresenter or setPresenter3; read as nullable through presenter4 or non-null
     * through getPresenter.
     */
    private var presenter: P? = null
    private var delegate: MvpFragmentDelegate<V, P>? = null

    val presenter4: P?
        get() = presenter

    abstract override fun createPresenter(): P

    fun getDelegate(): MvpFragmentDelegate<V, P>? {
        if (delegate == null) {
            delegate = MvpFragmentDelegate<V, P>(this, this, true)
        }
        return delegate
    }

    fun setPresenter3(presenter: P?) {
        this.presenter = presenter
    }

    @Suppress("unused")
    fun setDelegate(delegate: MvpFragmentDelegate<V, P>?) {
        this.delegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //must be called before
        getDelegate()?.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        getDelegate()?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getDelegate()?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getDelegate()?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Before super, so initView and the first lazyLoad in BaseFragment.onViewCreated run after
        // the delegate has seen the view.
        getDelegate()?.onViewCreated(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setPresenter(presenter: P) {
        this.presenter = presenter
    }

    override fun getPresenter(): P {
        // Throws NullPointerException with "Presenter uninitialized" until a presenter is set.
        return Objects.requireNonNull<P>(presenter, "Presenter uninitialized")
    }

    override fun getView2(): V {
        return this as V
    }
}
