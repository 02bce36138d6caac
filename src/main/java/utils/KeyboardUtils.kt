package utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun showKeyboard(activity: Activity, view: View) {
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
}
