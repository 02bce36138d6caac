/*
 * Provides one InputFilter, shared by every field passed to configure, that walks the inserted
 * text by code point.
 */
package input

import android.text.InputFilter
import android.widget.EditText

/**
 * Sets up a name field: spaces, line breaks and emoji/symbol characters typed or pasted into it
 * are dropped, so the name sent to the server holds letters (and the name dot ·) only.
 */
object InputHelper {
    private val nameFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var changed = false
        var i = start
        while (i < end) {
            // Stepping by charCount keeps a surrogate pair together, so a two-char emoji is
            // checked, and dropped, as a single code point.
            val cp = Character.codePointAt(source, i)
            val n = Character.charCount(cp)
            if (Character.isWhitespace(cp) || Character.isSupplementaryCodePoint(cp) || isSymbol(cp)) {
                changed = true
            } else {
                kept.appendCodePoint(cp)
            }
            i += n
        }
        // Returning null tells Android to accept the insertion unchanged; the filtered text is
        // returned only when something was dropped. Example: pasting "a b" gives "ab".
        if (changed) kept else null
    }

    private fun isSymbol(cp: Int): Boolean {
        return when (Character.getType(cp).toByte()) {
            Character.OTHER_SYMBOL, Character.MATH_SYMBOL, Character.SURROGATE,
            Character.PRIVATE_USE, Character.CONTROL, Character.FORMAT -> true
            else -> false
        }
    }

    @JvmStatic
    fun configure(editText: EditText) {
        // Appends to the filters already set, so an existing length limit keeps working.
        editText.filters = editText.filters + nameFilter
    }
}
