/*
 * Draws a row of 11 dp star icons for a score. The row holds one full icon per whole point up to
 * five, a split red and grey icon for any fractional part, and grey icons after those. setGrade
 * does all the work by inflating icon layouts and adding them as children. The constructors only
 * make the row horizontal with an 11 dp height. For scores from 0 to 5 the row ends up with five
 * icons.
 */
package com.welreno.uikit.business.session.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.welreno.im.R
import app.util.Logger
import app.util.ScreenUtils as DensityUtils

class ImRedStarGradeView : LinearLayout {

    private var context: Context? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.context = context
        initView()
    }

    /**
     * 设置该布局的属性
     */
    private fun configureLayout() {
        orientation = HORIZONTAL
        // The height is fixed at 11 dp, the same as each icon's side.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DensityUtils.dpToPx(11f)
        )
    }

    /**
     * 初始化各控件view
     */
    private fun initView() {
        configureLayout()
    }

    /**
     * 传入评分，把评分动态转换成星星
     * @param grade 评分
     */
    fun setGrade(grade: Float) {
        try {
            val grade = grade.toDouble()
            // Uses floor rather than truncation, so the whole part is the largest integer not
            // above the score.
            val integerGrade = Math.floor(grade).toInt()
            // 防止数字大于5
            var integerAchieveGrade = integerGrade
            // Caps the full icons at five; the fractional icon and the grey padding below use the
            // uncapped score.
            if (integerGrade > 5) {
                integerAchieveGrade = 5
            }
            val iconSize = DensityUtils.dpToPx(11f)
            // 1.添加整数奖章
            for (i in 0..integerAchieveGrade - 1) {
                val layout0 = View.inflate(context,
                    R.layout.im_good_icon_layout, null)
                layout0.layoutParams = LayoutParams(iconSize, iconSize)
                this.addView(layout0)
            }
            // 2.若存在小数部分，添加小数奖章
            if (grade > integerGrade) {
                val fractionPartF = grade - integerGrade
                val layout1 = View.inflate(context,
                    R.layout.im_good_icon_layout, null)
                layout1.layoutParams = LayoutParams(iconSize, iconSize)
                // 调整好评的layout点位
                val layoutRed = layout1.findViewById<LinearLayout>(
                    R.id.im_red_star
                )
                // The red container is narrowed to the fraction while its image keeps the full 11
                // dp, so the container is narrower than the image it holds.
                val lpRed = LayoutParams(
                    DensityUtils.dpToPx((11 * fractionPartF).toFloat()), iconSize
                )
                layoutRed.layoutParams = lpRed
                val redStar = layout1.findViewById<ImageView>(
                    R.id.im_red_star_icon
                )
                val lpImageRed = LayoutParams(iconSize, iconSize)
                redStar.layoutParams = lpImageRed
                // 调整"未满"的layout点位
                val layoutGrey = layout1.findViewById<LinearLayout>(
                    R.id.im_grey_star
                )
                val lpGrey = LayoutParams(
                    DensityUtils.dpToPx((11 * (1 - fractionPartF)).toFloat()),
                    iconSize
                )
                layoutGrey.layoutParams = lpGrey
                val greyStar = layout1.findViewById<ImageView>(
                    R.id.im_grey_star_icon
                )
                val lpImageGrey = LayoutParams(iconSize, iconSize)
                // The grey image asks for right alignment so that the grey part lines up with the
                // icon's right edge, beside the red part.
                lpImageGrey.gravity = Gravity.RIGHT
                greyStar.layoutParams = lpImageGrey
                addView(layout1)
            }
            // 3.若从奖章累计数量少于5个，则添加空的奖章补齐5个数量
            val showAchievement = Math.ceil(grade).toInt()
            if (showAchievement < 5) {
                for (i in showAchievement..4) {
                    val layout2 = View.inflate(context,
                        R.layout.im_good_grey_icon_layout, null)
                    layout2.layoutParams = LayoutParams(iconSize, iconSize)
                    this.addView(layout2)
                }
            }
        } catch (e: Exception) {
            Logger.log(e.toString())
        }

    }

}
