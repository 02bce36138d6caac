/*
 * Presenter base that stores a view, builds its model through createModel, and registers itself
 * and the model with the view's lifecycle when the view is a LifecycleOwner. attachView must run
 * before model or view is read, because both are lateinit and throw until then. On ON_DESTROY the
 * presenter removes itself as observer, while detachView and destroy do nothing here.
 */
package com.obtenia.ydlcommon.mvp.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.mvp.BasePresenter2
import mvp.MvpModel
import app.mvp.MvpView

abstract class BasePresenter<V : MvpView, M : MvpModel> : BasePresenter2<V>, LifecycleObserver {

    open lateinit var mModel: M
    open lateinit var mView: V

    val model: M
        get() = mModel
    val view: V
        get() = mView

    override fun attachView(view: V) {
        this.mView = view
        // A new model is built on each attachView call and replaces any earlier one.
        this.mModel = createModel()
        if (view is LifecycleOwner) {
            val lifecycleOwner = view as LifecycleOwner
            lifecycleOwner.lifecycle.addObserver(this)
            if (mModel is LifecycleObserver) {
                lifecycleOwner.lifecycle.addObserver(mModel as LifecycleObserver)
            }
        }
    }

    abstract fun createModel(): M

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    override fun detachView() {
    }

    override fun destroy() {
    }

    class PresenterNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
