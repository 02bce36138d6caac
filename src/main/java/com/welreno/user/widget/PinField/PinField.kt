/*
 * An EditText that hides its own text, cursor and background so subclasses can draw the fields
 * themselves, using the paints, sizes and helper checks kept here. Input is digits only and capped
 * by a length filter; onTextChanged reports a full code to the listener and drops the error
 * highlight on new input. highlightType chooses which field the helpers mark.
 */
package com.welreno.user.widget.PinField

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Which fields of a PinField are drawn highlighted. */
enum class HighlightType {
    ALL_FIELDS, CURRENT_FIELD, COMPLETED_FIELDS, NO_FIELDS
}

/**
 * A code entry drawn as one box a digit (numberOfFields of them, the length of the app's SMS codes);
 * subclasses draw the boxes. When every field is filled the text-complete listener gets the code.
 */
open class PinField : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    /**
     * Read when the length filter is built in init, so later changes do not alter that cap.
     */
    var numberOfFields = 6
    protected val defaultDistanceInBetween = resources.displayMetrics.density * 8
    var distanceInBetween = -1f
    var lineThickness = resources.displayMetrics.density
    var highLightThickness = (resources.displayMetrics.density * 2).toInt()

    /**
     * Example: a 300 px wide view with 6 fields gives 50 px a field; zero fields give 0 instead of
     * a division by zero.
     */
    protected val singleFieldWidth: Int
        get() = if (numberOfFields == 0) 0 else width / numberOfFields

    /**
     * The stroke widths take lineThickness and highLightThickness as they are at construction.
     */
    protected val fieldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E8E8E8"); style = Paint.Style.STROKE; strokeWidth = lineThickness
    }
    protected val fieldBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    protected val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3A7BF5"); style = Paint.Style.STROKE; strokeWidth = highLightThickness.toFloat()
    }
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#242424"); textSize = resources.displayMetrics.scaledDensity * 24; textAlign = Paint.Align.CENTER
    }
    /**
     * Copies textPaint's settings, then greys the colour.
     */
    protected val hintPaint = Paint(textPaint).apply { color = Color.parseColor("#999999") }

    private var highlightType = HighlightType.CURRENT_FIELD
    private var onTextComplete: ((String) -> Boolean)? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(numberOfFields))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        // Transparent text keeps the EditText's own glyphs hidden under the drawn fields.
        setTextColor(Color.TRANSPARENT)
    }

    fun setOnTextCompleteListener(listener: (String) -> Boolean) {
        onTextComplete = listener
    }

    fun setHighlightSingleFieldType(type: HighlightType) {
        highlightType = type
        invalidate()
    }

    fun setHighlightPaintColor(color: Int) {
        highlightPaint.color = color
        invalidate()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Back to the usual highlight once the user types again after an error.
        if (lengthAfter > 0 && highlightType == HighlightType.ALL_FIELDS) highlightType = HighlightType.CURRENT_FIELD
        // Fires on each change that leaves exactly numberOfFields characters, e.g. when the sixth
        // digit is typed.
        if (text != null && text.length == numberOfFields) onTextComplete?.invoke(text.toString())
    }

    /**
     * Null past the end of the text.
     */
    protected fun getCharAt(i: Int): Char? = text?.getOrNull(i)

    protected fun shouldHighlightAllFields() = highlightType == HighlightType.ALL_FIELDS

    /**
     * True only when nothing is typed and a hint exists.
     */
    protected fun shouldDrawHint() = text.isNullOrEmpty() && !hint.isNullOrEmpty()

    /**
     * Every type but NO_FIELDS allows the cursor.
     */
    protected fun shouldDrawCursor() = highlightType != HighlightType.NO_FIELDS

    protected fun drawCursor(canvas: Canvas?, x: Float, y1: Float, y2: Float, paint: Paint) {
        canvas?.drawLine(x, y1, x, y2, paint)
    }

    /** Runs draw for field i when the highlight type marks it (the field being typed, or the typed ones). */
    protected fun highlightField(i: Int, textLength: Int?, draw: () -> Unit) {
        val length = textLength ?: 0
        val marked = when (highlightType) {
            // With "12" typed, field 2 is marked, and only while the view has focus.
            HighlightType.CURRENT_FIELD -> hasFocus() && i == length
            // With "12" typed, fields 0 and 1 are marked.
            HighlightType.COMPLETED_FIELDS -> i < length
            else -> false
        }
        if (marked) draw()
    }
}
