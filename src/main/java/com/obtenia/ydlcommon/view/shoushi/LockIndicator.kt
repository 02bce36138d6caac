/*
 * Draws a square 3x3 grid of dots and fills each dot whose digit appears anywhere in the path
 * string, ignoring order and other characters; setPath stores the string and asks for a redraw,
 * and a null path leaves all nine dots empty.
 */
package com.obtenia.ydlcommon.view.shoushi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A small 3x3 preview of a gesture: the points of the given path (digits 1-9) are filled. */
class LockIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var path: String? = null
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }

    fun setPath(path: String?) {
        this.path = path
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Each cell is a third of the shorter side; digit 5 gives column (5-1)%3 = 1 and row
        // (5-1)/3 = 1, the centre dot.
        val cell = minOf(width, height) / 3f
        for (n in 1..9) {
            val paint = if (path?.contains(n.toString()) == true) filledPaint else emptyPaint
            canvas.drawCircle(cell * ((n - 1) % 3) + cell / 2, cell * ((n - 1) / 3) + cell / 2, cell / 4, paint)
        }
    }
}
