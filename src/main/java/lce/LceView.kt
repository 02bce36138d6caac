/*
 * Extends MvpView with the calls a presenter uses to switch a screen's state. Only hideLoading has
 * a body, so implementers must supply the other five.
 */
package lce

import app.mvp.MvpView

/**
 * A view that switches between content, loading, empty and error states (the BaseLce* screens),
 * and can retry the load that failed.
 */
interface LceView : MvpView {

    fun showContent()

    fun showLoading()

    /**
     * Ends the loading state. The BaseLce* screens leave loading by showing another state, so by
     * default there is nothing more to do.
     */
    fun hideLoading() {}

    fun showEmpty(msg: String)

    fun showError(msg: String)

    /**
     * Loads again after an error; the state view's retry button calls it.
     */
    fun retry()
}
