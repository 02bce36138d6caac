/*
 * Shows a banner that cycles through a list of comments: every rotateIntervalMs one view slides up
 * and out while a second, stacked view slides in from below. showTips copies the list, resets
 * tipIndex, fills the views and runs the first slide, then posts a message to TipRotateHandler.
 * The handler calls showTip and re-posts itself on the main looper until stopRotation or the next
 * showTips clears the queue. tipIndex is shared state: getNextTip advances it by one for each
 * bound tip, and its parity picks which view gets the new text and which is hidden when the slide
 * ends.
 */
package com.welreno.uikit.business.session.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.doctor2.CommentInfo
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.welreno.im.R

class ImCommentBannerView : LinearLayout {

    private var outView: View? = null
    private var inView: View? = null
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    /**
     * Holds a copy of the list passed to showTips, not the caller's list itself, so later changes
     * to the caller's list don't reach the banner.
     */
    private var tips: ArrayList<CommentInfo>? = null
    /**
     * Counts the tips taken since the last showTips. Taken modulo the list size it picks the next
     * tip, and modulo 2 it picks the slot, so each bind flips the parity.
     */
    private var tipIndex: Int = 0
    /**
     * Delay used both for the first post in showTips and for each re-post in TipRotateHandler.
     */
    private val rotateIntervalMs: Int = 3000
    private var lastShownTime: Long = 0L

    /** 动画时长（毫秒） */
    private val animDurationMs = 500
    /** 入场视图（inView）对应的槽位 */
    private val inSlot = 0
    /** 退场视图（outView）对应的槽位 */
    private val outSlot = 1

    /** 评论轮播：每 rotateIntervalMs 毫秒切换；重置后通过 removeCallbacksAndMessages 清空待执行消息。 */
    private val tickHandler: Handler = TipRotateHandler(this, Looper.getMainLooper())

    /**
     * Kept from the constructor and used for inflating the layouts and for launching the H5 page.
     */
    private var context: Context? = null

    constructor(context: Context) : super(context) {
        this.context = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.context = context
        init()
    }

    /**
     * Runs on the main looper, so showTip and its view changes run on the UI thread. Each message
     * runs one rotation and schedules the next, making a loop that only removeCallbacksAndMessages
     * stops.
     */
    private class TipRotateHandler(private val owner: ImCommentBannerView, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            owner.showTip()
            sendMessageDelayed(Message(), owner.rotateIntervalMs.toLong())
        }
    }

    /**
     * 获取一条评论实体，从0到n-1循环获取
     * @return CommentInfo
     */
    private fun getNextTip(): CommentInfo? {
        if (tips == null || tips!!.isEmpty()) return null
        // Post-increment: with three tips, successive calls return indexes 0, 1, 2, 0 and so on,
        // and with one tip the same item comes back every time.
        val pos = tipIndex++ % tips!!.size
        return tips!![pos]
    }

    /**
     * 昵称脱敏：取首字符 + "**："
     * @param nickname 昵称
     * @return 脱敏后的显示文本
     */
    private fun maskNickname(nickname: String?): String {
        // Keeps only the first character, so "Alice" becomes "A**：", and null or empty input gives
        // just "**：".
        val stringBuffer = StringBuffer()
        if (nickname != null && !TextUtils.isEmpty(nickname)) {
            stringBuffer.append(nickname[0])
        }
        return stringBuffer.append("**：").toString()
    }

    /**
     * 加载上推、下推的动画
     */
    private fun initAnimations() {
        // Despite the names, inAnimation moves a view from its place up by its own height, out of
        // the banner, and outAnimation moves a view up from one height below into place. showTip
        // assigns them to views by parity, not by name.
        inAnimation = createSlideAnimation(0f, -1f)
        outAnimation = createSlideAnimation(1f, 0f)
        // Only the entering animation has a listener. When it ends, it hides whichever view just
        // slid out, so this one listener serves both views.
        outAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                hideActiveView()
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * 初始化界面，并加载进自布局
     */
    private fun initViews() {
        orientation = HORIZONTAL
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflates the left layout into this banner, then stacks both tip views in its
        // FrameLayout, with inView added last so it starts on top.
        inflate(context, R.layout.im_real_view_left, this)
        outView = View.inflate(context, R.layout.im_real_view_out, null)
        inView = View.inflate(context, R.layout.im_real_view_in, null)
        findViewById<FrameLayout>(R.id.imRealViewLeftFrameLayout).addView(outView)
        findViewById<FrameLayout>(R.id.imRealViewLeftFrameLayout).addView(inView)
        this.layoutParams = layoutParams
    }

    /**
     * 构造共同的调用方法
     */
    private fun init() {
        initViews()
        initAnimations()
    }

    /**
     * 创建上推或下推动画
     * @param fromYValue 起始Y位置（相对自身高度）
     * @param toYValue 结束Y位置（相对自身高度）
     * @return 上推或下推动画
     */
    private fun createSlideAnimation(fromYValue: Float, toYValue: Float): Animation {
        // Both X values are 0, so the view moves only vertically; the Y values are fractions of
        // the view's own height.
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromYValue,
            Animation.RELATIVE_TO_SELF, toYValue
        ).also {
            it.duration = animDurationMs.toLong()
            it.interpolator = DecelerateInterpolator()
        }
    }

    /**
     * 显示一条评论实体
     * @param slot 槽位位置
     */
    private fun bindTipToSlot(slot: Int) {
        // Returns without changes when there are no tips. Otherwise the tip is used up even if
        // context is null, because getNextTip has already advanced tipIndex.
        val tip = getNextTip() ?: return
        if (context == null) return
        if (slot == inSlot) {
            (findViewById<TextView>(R.id.tv_in_comment_desc) as TextView).text = tip.commentContent
            (findViewById<TextView>(R.id.tv_in_content_before) as TextView).text = maskNickname(tip.nickName)
            // The listener captures this tip, so a tap opens this slot's comment URL until the
            // slot is bound again.
            inView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val params = H5Params(tip.commentUrl, "")
                    if (context != null) {
                        NewH5Activity.launch(context, params)
                    }
                }
            })
        } else if (slot == outSlot) {
            (findViewById<TextView>(R.id.tv_out_comment_desc) as TextView).text = tip.commentContent
            (findViewById<TextView>(R.id.tv_out_content_before) as TextView).text = maskNickname(tip.nickName)
            outView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val params = H5Params(tip.commentUrl, "")
                    if (context != null) {
                        NewH5Activity.launch(context, params)
                    }
                }
            })
        }
    }

    /**
     * 展示一条上推或下推动画
     */
    private fun showTip() {
        inView?.visibility = View.VISIBLE
        outView?.visibility = View.VISIBLE
        // The parity left by the previous bind decides the roles. When even, outView takes the
        // next tip and slides in while inView slides out; when odd, the roles are reversed. The
        // bind flips the parity, and hideActiveView later reads it.
        if (tipIndex % 2 == 0) {
            bindTipToSlot(outSlot)
            inView?.startAnimation(inAnimation)
            outView?.startAnimation(outAnimation)
            bringChildToFront(inView)
        } else {
            bindTipToSlot(inSlot)
            outView?.startAnimation(inAnimation)
            inView?.startAnimation(outAnimation)
            bringChildToFront(outView)
        }
    }

    /**
     * 动画结束后隐藏移出的视图
     */
    private fun hideActiveView() {
        // By the time the entering slide ends, showTip's bind has advanced tipIndex: even means
        // outView has just left, odd means inView has.
        if (tipIndex % 2 == 0) {
            outView?.visibility = View.INVISIBLE
        } else {
            inView?.visibility = View.INVISIBLE
        }
    }

    /**
     * 更新动态并展示
     * @param tips 动态内容
     */
    fun showTips(tips: ArrayList<CommentInfo>?) {
        // Clears any pending rotation first, so repeated calls never run two loops at once.
        tickHandler.removeCallbacksAndMessages(null)
        // Null or empty input hides the banner with rotation stopped; the tips stored earlier are
        // kept.
        if (tips == null || tips.isEmpty() || tips.size == 0) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        // 当taip为null时new一个
        if (this.tips == null) {
            this.tips = ArrayList<CommentInfo>(tips)
        } else {
            // 当有数据时，先clear，再添加
            if (this.tips != null) {
                this.tips?.clear()
                this.tips?.addAll(tips)
            }
        }
        // Trace with tips A and B: A is bound to outView (tipIndex 1). showTip then sees odd
        // parity, binds B to inView and slides it in over A (tipIndex 2). Three seconds later the
        // handler shows A again in outView.
        tipIndex = 0
        bindTipToSlot(outSlot)
        showTip()
        tickHandler.sendMessageDelayed(Message(), rotateIntervalMs.toLong())
    }

    /**
     * Cancels the pending rotation; the banner stays visible on its current tip, and a later
     * showTips restarts the loop.
     */
    fun stopRotation() {
        tickHandler.removeCallbacksAndMessages(null)
    }
}
