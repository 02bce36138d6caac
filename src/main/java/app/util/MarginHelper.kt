/*
 * Sets all four margins of a view, but only when its layout params support margins; otherwise the
 * call does nothing.
 */
package app.util

import android.view.View
import android.view.ViewGroup

object MarginHelper {
    /**
     * 修改marginLayoutParams属性
     * 兼容各种定位的ViewGroup
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

}
