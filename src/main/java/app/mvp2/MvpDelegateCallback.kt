/*
 * Contract the delegates use to create, store and fetch the presenter and view.
 */
package app.mvp2

import app.mvp.BasePresenter2
import app.mvp.MvpView

interface MvpDelegateCallback<V : MvpView, P : BasePresenter2<V>> {
    fun createPresenter(): P

    fun getPresenter(): P

    fun getView2(): V

    fun setPresenter(presenter: P)
}
