/*
 * Gives every RecyclerView item space on its left, right and bottom, plus top space only for the
 * first spanCount adapter positions.
 */
package com.obtenia.ydlcommon.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecorator(val space: Int, val spanCount: Int = 1) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = space
        outRect.right = space
        outRect.bottom = space
        // With spanCount 3, positions 0 to 2 get top space; position 3's top gap comes from the
        // bottom space above it.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = space
        }
    }
}
