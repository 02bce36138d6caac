/*
 * Showing and hiding go through the activity's InputMethodManager. observe infers the keyboard
 * from layout changes, since all it sees is how much of the window stays visible.
 */
package utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun showKeyboard(activity: Activity, view: View) {
        // Focus comes first, because the input method opens only for the view that has the focus.
        view.requestFocus()
        inputManager(activity).showSoftInput(view, 0)
    }

    /** Hides the soft keyboard of the view that has the focus. */
    fun hideKeyboard(activity: Activity) {
        hideKeyboard(activity, activity.currentFocus ?: activity.window.decorView)
    }

    fun hideKeyboard(activity: Activity, view: View) {
        inputManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Tells the listener when the soft keyboard of the activity shows (with its height) and hides. */
    fun observe(context: Context, listener: KeyboardListener) {
        val root = (context as? Activity)?.window?.decorView ?: return
        var shown = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            val keyboardHeight = root.height - visible.bottom
            // The keyboard counts as shown when the covered strip is over a quarter of the root.
            // With a 2400 px root, a visible bottom of 1500 leaves 900 > 600. The listener fires
            // only when that state flips.
            if (keyboardHeight > root.height / 4 != shown) {
                shown = !shown
                if (shown) listener.onKeyboardShow(keyboardHeight) else listener.onKeyboardHide(keyboardHeight)
            }
        }
    }

    interface KeyboardListener {
        fun onKeyboardShow(keyboardHeight: Int)

        fun onKeyboardHide(keyboardHeight: Int)
    }
}
