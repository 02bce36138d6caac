/*
 * Activity base for MVP screens that hands lifecycle calls to an MvpActivityDelegate built lazily
 * from this activity. The delegate's onCreate runs before BaseActivity.onCreate, which calls
 * initDataAndEvent, so whatever the delegate sets up is ready there; save and destroy are
 * forwarded after super.
 */
package com.obtenia.ydlcommon.base

import android.os.Bundle
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.mvp2.MvpActivityDelegate
import app.mvp2.MvpDelegateCallback
import java.util.Objects

abstract  class BaseMvpActivity<V : MvpView, P : BasePresenter2<V>> : BaseActivity(), MvpView,
    MvpDelegateCallback<V, P> {

    /**
     * Set through setPresenter; reading it before then throws
     * UninitializedPropertyAccessException, so the null check in getPresenter never sees null.
     */
    lateinit var mPresenter: P
    private var delegate: MvpActivityDelegate<V, P>? = null

    abstract override fun createPresenter(): P

    /**
     * Created on first read with this activity in both roles; setDelegate can replace it before
     * onCreate.
     */
    val delegate2: MvpActivityDelegate<V, P>?
        get() {
            if (delegate == null) {
                delegate = MvpActivityDelegate(this, this, true)
            }
            return delegate
        }

    @Suppress("unused")
    fun setDelegate(delegate: MvpActivityDelegate<V, P>?) {
        this.delegate = delegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //must be called before
        delegate2?.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate2?.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate2?.onSaveInstanceState(outState)
    }

    override fun setPresenter(presenter: P) {
        this.mPresenter = presenter
    }

    override fun getPresenter(): P {
        Objects.requireNonNull<P>(mPresenter, "Presenter uninitialized")
        return mPresenter
    }

    override fun getView2(): V {
        // Unchecked cast: a subclass must itself implement V, or the caller using the result
        // fails.
        return  this as V
    }
}
