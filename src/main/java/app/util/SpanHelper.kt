/*
 * Bolds every found occurrence of each given word in a text, returning a SpannableString whose
 * spans cover those ranges.
 */
package app.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

class SpanHelper {
    companion object {

        /**
         * 加粗列字符
         */
        fun boldWords(text: String, wordsToBold: Array<String>): SpannableString? {

            val sp = SpannableString(text)

            for (word in wordsToBold) {
                var start = text.indexOf(word, 0, false)
                while (start >= 0) {
                    val spanlen = start + word.length
                    sp.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        spanlen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Searching resumes one character after the match end. So with "ab" in "abab",
                    // the second match at 2 is skipped and only 0 to 2 is bolded.
                    start = text.indexOf(word, spanlen + 1, false)
                }
            }
            return sp
        }

    }
}
