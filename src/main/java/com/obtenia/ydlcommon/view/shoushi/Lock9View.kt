/*
 * Touch events build a list of node numbers that onDraw highlights, and release turns it into the
 * password and clears it. Hit testing and drawing share one square grid whose cells come from the
 * view's shorter side.
 */
package com.obtenia.ydlcommon.view.shoushi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Gesture lock: nine points in a 3x3 grid; a finger drawn through them gives the password, the
 * points' numbers (1-9) in the order they were touched.
 */
class Lock9View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface PasswordCallback {
        fun onStart()
        fun onComplete(password: String)
    }

    private var callback: PasswordCallback? = null
    private var successPass: String? = null
    /**
     * Node numbers in touch order, each at most once.
     */
    private val path = ArrayList<Int>()
    private val nodePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val touchedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE; strokeWidth = 8f }

    fun setCallBack(callback: PasswordCallback?) {
        this.callback = callback
    }

    /** The password the gesture is checked against elsewhere; kept for the owner of the view. */
    fun setSuccessPass(password: String?) {
        successPass = password
    }

    fun reset() {
        path.clear()
        invalidate()
    }

    /**
     * A 300x450 view gives 100px cells, and the grid stays in the top-left square.
     */
    private fun cell() = minOf(width, height) / 3f

    private fun nodeAt(x: Float, y: Float): Int? {
        val c = cell()
        val col = (x / c).toInt()
        val row = (y / c).toInt()
        // Touches to the right of or below the grid fall outside 0..2 and hit nothing.
        if (col !in 0..2 || row !in 0..2) return null
        val cx = c * col + c / 2
        val cy = c * row + c / 2
        // A touch counts within c/3 of a centre: with 100px cells, (60, 160) is 14px from node 4's
        // centre (50, 150) and hits it.
        return if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= (c / 3) * (c / 3)) row * 3 + col + 1 else null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.clear()
                callback?.onStart()
                nodeAt(event.x, event.y)?.let { path.add(it) }
            }
            // Nodes the finger passes over without touching are not added, and returning to one
            // adds nothing.
            MotionEvent.ACTION_MOVE -> nodeAt(event.x, event.y)?.let { if (it !in path) path.add(it) }
            MotionEvent.ACTION_UP -> {
                val password = path.joinToString("")
                path.clear()
                // A gesture that touched no node ends without onComplete, though onStart was
                // already called.
                if (password.isNotEmpty()) callback?.onComplete(password)
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val c = cell()
        for (n in 1..9) {
            val cx = c * ((n - 1) % 3) + c / 2
            val cy = c * ((n - 1) / 3) + c / 2
            // Nodes are drawn at radius c/6, half the touch radius.
            canvas.drawCircle(cx, cy, c / 6, if (n in path) touchedPaint else nodePaint)
        }
    }
}
