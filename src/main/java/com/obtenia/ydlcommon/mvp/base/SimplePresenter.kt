/*
 * Presenter base without a model: attachView stores the view and, if the view is a LifecycleOwner,
 * registers the presenter, which then removes itself on ON_DESTROY. detachView and destroy do
 * nothing here.
 */
package com.obtenia.ydlcommon.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.mvp.BasePresenter2
import app.mvp.MvpView

abstract class SimplePresenter<V : MvpView> : BasePresenter2<V>, LifecycleObserver {

    /**
     * Set only by attachView, so reading it before that call throws.
     */
    open lateinit var mView: V

    override fun attachView(view: V) {
        this.mView = view
        if (view is LifecycleOwner) {
            val lifecycleOwner = view
            lifecycleOwner.lifecycle.addObserver(this)
        }
    }

    private fun onDetach() {}

    override fun detachView() {
        onDetach();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    override fun destroy() {
    }

}
