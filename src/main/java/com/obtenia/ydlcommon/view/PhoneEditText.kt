/*
 * One TextWatcher regroups the text after every edit, then passes the result to the listener;
 * textContent strips the spaces back out.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone number field that shows the digits grouped 3-4-4 ("138 1234 5678"); textContent is the
 * number without the spaces.
 */
class PhoneEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface TextChangedListener {
        fun setOnTextChangedListener(editable: Editable?)
    }

    private var listener: TextChangedListener? = null
    /**
     * Set while the watcher rewrites the text, since that rewrite calls afterTextChanged again.
     */
    private var formatting = false

    val textContent: String
        get() = text.toString().replace(" ", "")

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (formatting || s == null) return
                // Only spaces are removed, so other characters are kept and grouped like digits.
                val digits = s.toString().replace(" ", "")
                val grouped = StringBuilder()
                digits.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) grouped.append(' ')
                    grouped.append(c)
                }
                if (grouped.toString() != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, grouped)
                    formatting = false
                }
                // Reached once per edit: the nested call returns early, so the listener sees only
                // the final text.
                listener?.setOnTextChangedListener(s)
            }
        })
    }

    fun setListener(listener: TextChangedListener?) {
        this.listener = listener
    }
}
