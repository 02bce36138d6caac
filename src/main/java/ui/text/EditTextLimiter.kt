/*
 * Attaches a watcher to an EditText that removes what StringUtils.filterXmlChars filters out,
 * refreshes image spans over the changed range, and deletes characters before the cursor until
 * StringUtils.getDisplayWidth of the text is at most 5000. onTextChanged records the change range
 * for afterTextChanged to use.
 */
package ui.text

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.util.RichTextUtils
import app.util.StringUtils

object EditTextLimiter {

    /**
     * A null EditText is ignored, and each call adds another watcher.
     */
    fun attach(context: Context, editContent: EditText?) {
        editContent?.addTextChangedListener(TextLimitWatcher(editContent, context))
    }

    private class TextLimitWatcher(
        private val editContent: EditText,
        private val context: Context
    ) : TextWatcher {

        /**
         * Start and length of the latest change, saved for the image-span refresh in
         * afterTextChanged.
         */
        private var changeStart: Int = 0
        private var changeCount: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            changeStart = start
            changeCount = count

            val text = editContent.text.toString()
            val sanitized = StringUtils.filterXmlChars(text)
            // Comparing first skips a setText, which would fire this watcher again, when nothing
            // changed.
            if (text != sanitized) {
                editContent.setText(sanitized)
                editContent.setSelection(sanitized.length)
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Detaching keeps the span refresh and the deletions below from re-entering this
            // watcher.
            editContent.removeTextChangedListener(this)
            RichTextUtils.refreshImageSpans(context, s, changeStart, changeCount)

            var selEndIndex = editContent.selectionEnd

            editContent.removeTextChangedListener(this)

            // Drop characters before the cursor until the text is within the limit
            while (StringUtils.getDisplayWidth(s.toString()) > 5000 && selEndIndex > 0) {
                // With the cursor at 10, index 9 is deleted first, then 8, until the text fits or
                // the cursor reaches 0.
                s.delete(selEndIndex - 1, selEndIndex)
                selEndIndex--
            }

            editContent.setSelection(selEndIndex)
            // Reattached last so that later edits are checked again.
            editContent.addTextChangedListener(this)
        }
    }
}
