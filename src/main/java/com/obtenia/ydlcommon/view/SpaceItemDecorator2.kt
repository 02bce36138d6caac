/*
 * Adds space pixels on all four sides of every RecyclerView item, so neighbouring items end up two
 * spaces apart while outer edges get one.
 */
package com.obtenia.ydlcommon.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecorator2(val space: Int, val spanCount: Int = 1) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = space
        outRect.top = space
        outRect.right = space
        outRect.bottom = space
    }
}
