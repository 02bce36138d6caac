/*
 * A single callback, which receives the view that was clicked.
 */
package link

import android.view.View

/**
 * Click on the text at the right of the H5 screen's title bar (NewH5Activity.launchWithRightText).
 */
interface RightTextClickListener {
    fun onRightClick(view: View)
}
