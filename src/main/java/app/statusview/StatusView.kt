/*
 * Contract for a UI-thread status view that can be shown, hidden, or used to report errors and
 * toasts, with a start and stop listener.
 */
package app.statusview

import androidx.annotation.UiThread

interface StatusView {

    @UiThread
    fun showError(msg: String)

    @UiThread
    fun show()

    @UiThread
    fun hide()

    @UiThread
    fun showToast(msg: String)

    fun setListener(listener: Listener)

    interface  Listener {
        fun onStart()

        fun onStop()
    }

}
