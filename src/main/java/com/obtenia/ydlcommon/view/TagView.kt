/*
 * Shows up to three text tags in a horizontal LinearLayout and drops the tag whose width pushes
 * the running total to maxWidth or beyond. setTags builds new child TextViews only when the list
 * size differs from the previous call's. Otherwise it just rewrites the texts of the existing
 * children. currentWidth accumulates measured widths through isOverflow and is reset at each
 * rebuild. The style setters affect only views created by a later rebuild.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obtenia.ydlcommon.R
import app.util.ScreenUtils as DensityUtils
import app.util.ScreenUtils
import java.util.ArrayList

class TagView : LinearLayout {
    constructor(context: Context) : super(context) {
        initOrientation()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initOrientation()
    }

    private var tags: MutableList<String>? = null
    private var currentWidth: Int = 0
    /**
     * updateMaxWidth later subtracts 164dp instead of 159dp; either value is used only during the
     * next rebuild.
     */
    private var maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(159f)
    //文字默认大小
    private var defaultTextSize = 10f
    //文字默认颜色
    private var defaultTextColor = "#444444"
    //文字默认背景
    private var defaultTextBg = R.drawable.platform_tag_bg
    //标签内边距
    private var tagPadding = DensityUtils.dp2px(19f)
    //标签外边距
    private var tagMargin = DensityUtils.dp2px(5f)

    /**
     * The type check also skips indexes with no child, because getChildAt returns null there, for
     * tags that were never given a view.
     */
    private fun setTagText(index: Int, tagName: String) {
        if (getChildAt(index) is TextView) {
            (getChildAt(index) as TextView).text = tagName
        }
    }

    /**
     * Each new view takes the current default size, color and background plus a right margin of
     * tagMargin, and is appended last.
     */
    private fun addTagView() {
        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize)
        textView.setTextColor(Color.parseColor(defaultTextColor))
        textView.setBackgroundResource(defaultTextBg)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, tagMargin, 0)
        textView.layoutParams = params
        addView(textView)
    }

    private fun measureTextWidth(textView: TextView, text: String): Int {
        val rect = Rect()
        textView.paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    private fun initOrientation() {
        orientation =
            HORIZONTAL
    }

    /**
     * Example with maxWidth 600 and tagPadding 57: a 200px tag makes the total 257, then a 300px
     * tag makes it 557, and a further 50px tag reaches 664, which overflows. The margin is not
     * counted, and an empty tag adds 0.
     */
    private fun isOverflow(textView: TextView, tagName: String?): Boolean {
        currentWidth += if (!TextUtils.isEmpty(tagName)) {
            measureTextWidth(textView, tagName!!) + tagPadding
        } else 0
        return currentWidth >= maxWidth
    }

    fun setTags(tags: MutableList<String>?) {
        // INVISIBLE keeps the layout space and leaves the old children in place.
        if (tags == null || tags.isEmpty()) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        // A list of the same size reuses the existing children, so their count and overflow state
        // are not recomputed.
        if (this.tags == null || this.tags!!.size != tags.size) {
            currentWidth = 0
            if (this.tags == null) {
                this.tags = ArrayList<String>()
            } else {
                this.tags?.clear()
            }
            this.tags?.addAll(tags)
            removeAllViews()
            val size = tags.size
            for (i in 0 until size) {
                // Only indexes 0 to 2 get a view, which caps the display at three tags.
                if (i <= 2) {
                    addTagView()
                    // The overflowing tag's view is removed and the loop stops, so later tags get
                    // no view even if they would fit.
                    if (isOverflow(getChildAt(i) as TextView, tags[i])) {
                        removeViewAt(i)
                        break
                    }
                }
            }
        }
        // Texts are set for every tag; indexes without a child are skipped inside setTagText.
        val size = tags.size
        for (i in 0 until size) {
            setTagText(i, tags[i])
        }
    }

    fun updateMaxWidth() {
        maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(164f)
    }

    /**
     * This background, and the color and size setters below, reach only views made by addTagView
     * after the call.
     */
    fun setDefaultTextBg(bg: Int) {
        this.defaultTextBg = bg
    }

    fun setDefaultTextColor(color: String) {
        defaultTextColor = color
    }

    fun setDefaultTextSize(textSize: Float) {
        defaultTextSize = textSize
    }
}
