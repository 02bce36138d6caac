/*
 * Draws a row of square PIN boxes on top of the PinField base, which supplies the field count,
 * slot width, paints, text and hint. For each slot, onDraw fits a square centred vertically. It
 * then paints the background, outline, character or hint, cursor and finally any highlight, in
 * that order so later layers sit on top. The corner radius comes from XML through readAttributes,
 * and setCornerRadius triggers a redraw.
 */
package com.welreno.user.widget.PinField

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import com.welreno.user.R
import `in`.srain.cube.util.LocalDisplay

class SquarePinField : PinField {
    private val highlightOffset: Int = LocalDisplay.dp2px(5f)
    private var cornerRadius: Float = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        readAttributes(attr)
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        readAttributes(attr)
    }

    /**
     * Reads user_cornerRadius from XML; when the attribute is absent the current radius, 0f at
     * construction, is kept. recycle sits in finally so the TypedArray is released even if reading
     * throws.
     */
    private fun readAttributes(attr: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attr, R.styleable.user_SquarePinField, 0, 0)
        try {
            setCornerRadius(a.getDimension(R.styleable.user_SquarePinField_user_cornerRadius, cornerRadius))
        } finally {
            a.recycle()
        }
    }

    private fun drawBox(canvas: Canvas?, paddedX1: Float, paddedY1: Float, paddedX2: Float, paddedY2: Float,
                        paint: Paint) {

        // Rounded corners are used only when a positive radius is set and the API level is 21 or
        // higher, since the float drawRoundRect overload needs it; otherwise boxes get sharp
        // corners.
        if (cornerRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas?.drawRoundRect(paddedX1, paddedY1 - 20, paddedX2 + 20, paddedY2, cornerRadius, cornerRadius, paint)
        } else {
            canvas?.drawRect(paddedX1, paddedY1, paddedX2, paddedY2, paint)
        }
    }

    private fun setCornerRadius(value: Float) {
        cornerRadius = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {

        for (i in 0 until numberOfFields) {
            // Example: singleFieldWidth 100, distanceInBetween 20 and height 200 give, for i = 1,
            // startX 100, paddingX 10, paddedX1 110 and paddedX2 190, an 80-wide box; paddedY1 60
            // and paddedY2 140 make it 80 tall and centred at y 100.
            val startX = i * singleFieldWidth

            // calculate padding x and y for each field
            val paddingX = when {
                // -1f means no gap was configured, so the default gap is used; half of it goes on
                // each side of the slot.
                distanceInBetween != -1f -> distanceInBetween
                else -> defaultDistanceInBetween
            } / 2
            val paddedX1 = startX.toFloat() + paddingX
            val paddedX2 = startX.toFloat() + singleFieldWidth - paddingX
            // The height is taken from the padded width, so each box stays square whatever the
            // view height.
            val paddedY1 = height / 2 - (paddedX2 - paddedX1) / 2
            val paddedY2 = height / 2 + (paddedX2 - paddedX1) / 2

            // calculate text position for each field
            val textX = paddedX1 + (paddedX2 - paddedX1) / 2
            val textY = paddedY1 + (paddedY2 - paddedY1) / 2 + lineThickness + textPaint.textSize / 4

            // get text in each field
            val char = getCharAt(i)

            // draw default shape for each field
            drawBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, fieldBgPaint)

            // draw highlighted or plain outline shape
            if (shouldHighlightAllFields() && hasFocus()) {
                drawBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, highlightPaint)
            } else {
                drawBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, fieldPaint)
            }

            // draw text into field
            if (char != null) {
                canvas?.drawText(char.toString(), textX + 10, textY, textPaint)
            }

            if (shouldDrawHint()) {
                val hint = hint
                if (hint.length > i) {
                    canvas?.drawText(hint[i].toString(), textX, textY, hintPaint)
                }
            }

            // draw cursor
            if (hasFocus() && i == (text?.length ?: 0) && shouldDrawCursor()) {
                val cursorPadding = highlightOffset + highLightThickness
                drawCursor(canvas, textX + 10, paddedY1 + cursorPadding.toFloat() + 20,
                        paddedY2 - cursorPadding.toFloat() - 30, highlightPaint)
            }

            // let the base class decide whether this field gets highlighted
            highlightField(i, text?.length) { drawBox(canvas, paddedX1, paddedY1, paddedX2, paddedY2, highlightPaint) }
        }

    }

}
