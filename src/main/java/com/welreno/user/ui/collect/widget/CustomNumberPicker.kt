/*
 * Sets the divider drawable by reflection on NumberPicker's private mSelectionDivider field, and
 * the divider height through the platform property.
 */
package com.welreno.user.ui.collect.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.NumberPicker

/** A number picker whose selection divider takes the given colour and height. */
class CustomNumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    fun setDividerColor(color: String) {
        // parseColor takes "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // anything else.
        setSelectionDivider(ColorDrawable(Color.parseColor(color)))
    }

    fun setNumberPickerDividerHeight(height: Int) {
        selectionDividerHeight = height
    }

    private fun setSelectionDivider(drawable: ColorDrawable) {
        // Throws NoSuchFieldException where the platform's class has no such field.
        val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
        field.isAccessible = true
        field.set(this, drawable)
        invalidate()
    }
}
