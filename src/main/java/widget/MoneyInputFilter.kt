/*
 * Checks every edit by the full text it would leave in the field, not by the typed characters
 * alone.
 */
package widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an amount of money be typed: digits and at most one point, at most two digits after it.
 */
class MoneyInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Typing "5" after "1.2" gives "1.25", which matches, and null keeps the edit. Another "5"
        // gives "1.255", and returning "" drops it.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (AMOUNT.matches(result)) null else ""
    }

    companion object {
        private val AMOUNT = Regex("\\d*(\\.\\d{0,2})?")
    }
}
