package app.mvp

import androidx.annotation.UiThread

interface BasePresenter2<V : MvpView> {

    /**
     * Binds presenter with a view.
     *
     * @param view the view associated with this presenter
     */
    @UiThread
    fun attachView(view: V)
    /**
     * Drops the reference to the view.
     */
    @UiThread
    fun detachView()

    /**
     * Separate from detachView(); declared for final teardown of the presenter.
     */
    @UiThread
    fun destroy()
}
