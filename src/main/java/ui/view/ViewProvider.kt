/*
 * Lets an object expose its View, which may be null.
 */
package ui.view

import android.view.View

interface ViewProvider {
    fun getView(): View?
}
