/*
 * State lives in one flag. setState mirrors it into isSelected and redraws. Taps go through
 * setState and then the listener, while toggleOn and toggleOff stop at setState.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** An on/off switch: a tap flips it and tells the listener; toggleOn/toggleOff set it quietly. */
class MyToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnToggleChanged {
        fun onToggle(on: Boolean)
    }

    private var on = false
    private var listener: OnToggleChanged? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    init {
        setOnClickListener {
            setState(!on)
            // The listener sees the state after the flip.
            listener?.onToggle(on)
        }
    }

    fun setOnToggleChanged(listener: OnToggleChanged) {
        this.listener = listener
    }

    fun toggleOn() = setState(true)

    fun toggleOff() = setState(false)

    private fun setState(on: Boolean) {
        this.on = on
        // isSelected lets selector drawables and styles follow the state.
        isSelected = on
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        trackPaint.color = if (on) Color.parseColor("#4CD964") else Color.LTGRAY
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, trackPaint)
        // The knob centre sits r from the near end: a 100x40 switch has r 20, so the knob is at x
        // 20 when off and x 80 when on, with radius 18.
        canvas.drawCircle(if (on) width - r else r, r, r - 2, knobPaint)
    }
}
