/*
 * DialogFragment base for MVP dialogs that builds an MvpFragmentDelegate on first use and forwards
 * onCreate, onViewCreated and onSaveInstanceState to it after super. onDestroyView reaches the
 * delegate as onPause. The presenter lives in a nullable field that the delegate fills through
 * setPresenter.
 */
package com.obtenia.ydlcommon.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.mvp.BasePresenter2
import app.mvp.MvpView
import app.mvp2.MvpDelegateCallback
import app.mvp2.MvpFragmentDelegate
import java.util.Objects

abstract  class BaseMvpDialogFragment<V : MvpView, P : BasePresenter2<V>> : DialogFragment(),
    MvpDelegateCallback<V, P>, MvpView {

    /**
     * Written by setPresenter or setPresenter2; read as nullable through presenter3 or non-null
     * through getPresenter.
     */
    private var presenter: P? = null
    private var delegate: MvpFragmentDelegate<V, P>? = null

    val presenter3: P?
        get() = presenter

    abstract override fun createPresenter(): P

    fun getDelegate(): MvpFragmentDelegate<V, P>? {
        if (delegate == null) {
            delegate = MvpFragmentDelegate<V, P>(this, this, true)
        }
        return delegate
    }

    fun setPresenter2(presenter: P?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDelegate()?.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        val dialog: Dialog? = getDialog()
        // With a retained instance, clearing the dismiss message stops the dialog from sending it
        // while its view is torn down, so the retained fragment is not dismissed.
        if (dialog != null && getRetainInstance()) dialog.setDismissMessage(null)
        super.onDestroyView()
        // The delegate's pause step runs after the view is gone.
        getDelegate()?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getDelegate()?.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDelegate()?.onViewCreated(view, savedInstanceState)
    }

    @Suppress("unused")
    fun setDelegate(delegate: MvpFragmentDelegate<V, P>?) {
        this.delegate = delegate
    }

    override fun setPresenter(presenter: P) {
        this.presenter = presenter
    }

    override fun getPresenter(): P {
        // Throws NullPointerException with "Presenter uninitialized" until a presenter is set.
        return Objects.requireNonNull<P>(presenter, "Presenter uninitialized")
    }

    override fun getView2(): V {
        // Unchecked cast: a subclass must itself implement V.
        return this as V
    }
}
