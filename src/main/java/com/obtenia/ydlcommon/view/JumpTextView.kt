/*
 * Draws a row with a left label, an optional icon and red dot, and a right label that can carry a
 * trailing arrow drawable and a length limit. Each constructor inflates the layout, reads styled
 * attributes into fields with loadAttributes, then pushes every field to the child views with
 * updateViews, so that order is required. The text setters store into fields and rerun
 * updateViews, while the color, arrow, icon and red-dot setters write to one view directly. Child
 * views are fetched through a lazily filled id-to-view cache.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtenia.ydlcommon.R
import java.util.HashMap

/**
 * 左右显示的通用View
 */
class JumpTextView : FrameLayout {

    private var leftText: String? = null
    private var rightText: String? = null
    internal var mLeftTextSize: Int = 0
    internal var mRightTextSize: Int = 0
    internal var mLeftTextColor: Int = 0
    internal var mRightTextColor: Int = 0
    internal var mIconDrawable: Drawable? = null
    internal var mLeftIconWidth: Int = 0
    internal var mLeftIconHeight: Int = 0
    internal var hideArrow: Boolean = false
    internal var arrowRes: Int = 0
    internal var redDotShow: Boolean = false
    /**
     * maxLine, rightMaxLength and leftTextWidth use -1 to mean unset, and updateViews then leaves
     * the matching view property alone.
     */
    internal var maxLine = -1
    internal var rightMaxLength = -1
    internal var clickEnable = true
    internal var leftTextWidth = -1
    // 右边文字的对齐方向，靠右还是自然的
    internal var rightGravity = 1

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.platform_ui_jump_text_view, this)
        loadAttributes(null, 0)
        updateViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.platform_ui_jump_text_view, this)
        loadAttributes(attrs, 0)
        updateViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.platform_ui_jump_text_view, this)
        loadAttributes(attrs, defStyleAttr)
        updateViews()
    }

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        //获取自定义属性
        val arr = context.obtainStyledAttributes(attrs, R.styleable.Platform_JumpTextView, defStyleAttr, 0)
        leftText = arr.getString(R.styleable.Platform_JumpTextView_pa_jump_tv_left_text)
        mLeftTextColor = arr.getColor(R.styleable.Platform_JumpTextView_pa_jump_tv_left_color, resources.getColor(R.color.platform_default_text_color))
        mLeftTextSize = arr.getDimensionPixelSize(R.styleable.Platform_JumpTextView_pa_jump_tv_left_size, resources.getDimensionPixelSize(R.dimen.platform_default_text_size))
        rightText = arr.getString(R.styleable.Platform_JumpTextView_pa_jump_tv_right_text)
        mRightTextColor = arr.getColor(R.styleable.Platform_JumpTextView_pa_jump_tv_right_color, resources.getColor(R.color.platform_default_text_color))
        mRightTextSize = arr.getDimensionPixelSize(R.styleable.Platform_JumpTextView_pa_jump_tv_right_size, resources.getDimensionPixelSize(R.dimen.platform_default_text_size))
        mIconDrawable = arr.getDrawable(R.styleable.Platform_JumpTextView_pa_jump_tv_icon)
        // Width and height default to -1; updateViews and setTvIcon resize the icon only when both
        // were given, so a single given dimension is ignored.
        mLeftIconWidth = arr.getDimensionPixelSize(R.styleable.Platform_JumpTextView_pa_jump_tv_left_icon_width, -1)
        mLeftIconHeight = arr.getDimensionPixelSize(R.styleable.Platform_JumpTextView_pa_jump_tv_left_icon_hight, -1)
        hideArrow = arr.getBoolean(R.styleable.Platform_JumpTextView_pa_jump_tv_hide_arrow, false)
        // Clickability defaults to the inverse of hideArrow: with hide_arrow true and no can_click
        // attribute, clickEnable becomes false, while an explicit can_click value wins.
        clickEnable = arr.getBoolean(R.styleable.Platform_JumpTextView_pa_jump_tv_can_click, !hideArrow)
        maxLine = arr.getInteger(R.styleable.Platform_JumpTextView_pa_jump_tv_max_line, -1)
        //最大长度
        rightMaxLength = arr.getInt(R.styleable.Platform_JumpTextView_pa_jump_tv_right_max_length, rightMaxLength)
        leftTextWidth = arr.getDimensionPixelSize(R.styleable.Platform_JumpTextView_pa_jump_tv_left_width, -1)
        // Defaults to 2; updateViews maps 1 to left gravity and every other value, including 2, to
        // right.
        rightGravity = arr.getInteger(R.styleable.Platform_JumpTextView_pa_jump_tv_right_gravity, 2)

        redDotShow = arr.getBoolean(R.styleable.Platform_JumpTextView_pa_jump_tv_left_red_dot, false)
        arr.recycle()

        setMinimumHeight(resources.getDimensionPixelSize(R.dimen.platform_jump_text_view_min_height))

        // An arrowRes of 0 means no end drawable, so a hidden arrow clears the right label's
        // drawable slot.
        arrowRes = if (hideArrow) 0 else R.drawable.platform_mine_next
        setWillNotDraw(false)
    }

    fun isClickEnabled(): Boolean {
        return clickEnable
    }

    fun isRedDotShow(): Boolean {
        return redDotShow
    }

    fun updateViews() {
        // Copies the existing filters into an array one larger and appends a LengthFilter, so
        // filters already on the label keep working; for example, with one filter and
        // rightMaxLength 10, the label ends up with two filters, the last capping it at 10
        // characters.
        if (rightMaxLength != -1) {
            //长度过滤
            var filters = (getCachedView(R.id.tv_right_text) as TextView?)!!.filters
            val newFilters = arrayOfNulls<InputFilter>(filters.size + 1)
            System.arraycopy(filters, 0, newFilters, 0, filters.size)
            newFilters[filters.size] = InputFilter.LengthFilter(rightMaxLength)
            (getCachedView(R.id.tv_right_text) as TextView?)!!.filters = newFilters
        }
        val tvRight = (getCachedView(R.id.tv_right_text) as TextView?)!!
        // Sets only the end (right) compound drawable; resource 0 removes it.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0)
        if (mIconDrawable != null) {
            val ivIcon = (getCachedView(R.id.iv_icon) as ImageView?)!!
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageDrawable(mIconDrawable)
            if (mLeftIconWidth != -1 && mLeftIconHeight != -1) {
                ivIcon.layoutParams.height = mLeftIconHeight
                ivIcon.layoutParams.width = mLeftIconWidth
            }

        } else {
            (getCachedView(R.id.iv_icon) as ImageView?)!!.visibility = View.GONE
        }
        val tvLeft = (getCachedView(R.id.tv_left_text) as TextView?)!!
        tvLeft.text = leftText
        tvLeft.setTextColor(mLeftTextColor)
        // Sizes were read as pixels, so COMPLEX_UNIT_PX keeps them from being scaled a second time
        // as sp.
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize.toFloat())

        tvRight.text = rightText
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize.toFloat())
        tvRight.setTextColor(mRightTextColor)
        if (maxLine != -1) {
            tvLeft.maxLines = maxLine
            tvRight.maxLines = maxLine
        }
        if (leftTextWidth != -1) {
            tvLeft.width = leftTextWidth
        }
        if (rightGravity == 1) {
            tvRight.gravity = Gravity.LEFT
        } else {
            tvRight.gravity = Gravity.RIGHT
        }
        val imgReddot = (getCachedView(R.id.img_reddot) as ImageView?)!!
        // Visibility is rebuilt from redDotShow on each call, so a value set through
        // setLeftRedDotVisibility lasts only until updateViews runs again.
        if (redDotShow)
            imgReddot.visibility = View.VISIBLE
        else
            imgReddot.visibility = View.GONE
    }

    fun getLeftText(): String? {
        return leftText
    }

    fun getRightText(): String? {
        return rightText
    }

    /**
     * These property views over leftText and rightText skip updateViews, so assignments reach the
     * screen only when something calls updateViews later.
     */
    internal var mLeftTextContent: String?
        get() = leftText
        set(value) {
            leftText = value
        }

    internal var mRightTextContent: String?
        get() = rightText
        set(value) {
            rightText = value
        }

    fun getTvIcon(): ImageView {
        return (getCachedView(R.id.iv_icon) as ImageView?)!!
    }

    /**
     * Keeps hideArrow and arrowRes in step with the view, so a later updateViews redraws the same
     * arrow state.
     */
    fun setArrow(isArrowShow: Boolean) {
        hideArrow = !isArrowShow
        arrowRes = if (hideArrow) 0 else R.drawable.platform_mine_next
        (getCachedView(R.id.tv_right_text) as TextView?)!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0)
    }

    /**
     * Only stores the flag read by isClickEnabled; it changes no listener or view state here.
     */
    fun setClickEnable(enable: Boolean) {
        clickEnable = enable
    }

    fun setLeftRedDotVisibility(visibitity: Int) {
        (getCachedView(R.id.img_reddot) as ImageView?)!!.visibility = visibitity
    }

    /**
     * 设置左边的文字内容
     */
    fun setLeftText(leftTextContent: String?) {
        leftText = leftTextContent
        updateViews()
    }

    /**
     * 设置左边的文字颜色
     */
    fun setLefttextColor(color: Int) {
        // The color is stored as well as applied, so a later updateViews keeps it.
        mLeftTextColor = color
        (getCachedView(R.id.tv_left_text) as TextView?)!!.setTextColor(color)
    }

    /**
     * 设置右边的文字内容
     */
    fun setRight(s: String) {
        rightText = s
        updateViews()
    }

    /**
     * Null is ignored and the current right text stays, unlike setRight, which takes only a
     * non-null string.
     */
    fun setRightText(s: String?) {
        if (s == null) {
            return
        }
        rightText = s
        updateViews()
    }

    /**
     * 设置右边的文字颜色
     */
    fun setRighttextColor(color: Int) {
        mRightTextColor = color
        (getCachedView(R.id.tv_right_text) as TextView?)!!.setTextColor(color)
    }

    /**
     * 设置左边的图标
     */
    fun setTvIcon(iconDrawable: Drawable) {
        // Repeats the icon branch of updateViews for one view; the drawable is kept in its field
        // so later updateViews calls show it too.
        mIconDrawable = iconDrawable
        val ivIcon = (getCachedView(R.id.iv_icon) as ImageView?)!!
        ivIcon.visibility = View.VISIBLE
        ivIcon.setImageDrawable(mIconDrawable)
        if (mLeftIconWidth != -1 && mLeftIconHeight != -1) {
            ivIcon.layoutParams.height = mLeftIconHeight
            ivIcon.layoutParams.width = mLeftIconWidth
        }
    }

    //---------------------------viewCache-----------------------------
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Empties the map, so the next getCachedView call searches the hierarchy again.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Builds the map on first use, returns a stored view, and on a miss calls findViewById and
     * stores the result; a stored null reads as a miss, so that id is searched again next time.
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
