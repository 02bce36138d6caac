/*
 * Shows a placeholder panel for empty or blocked chat states. It inflates one layout into itself,
 * and setUnusualType picks the text, image and button visibility for one of six type codes. A
 * click on the button is passed to whatever listener is in mListener when the click happens, so
 * the listener can be set before or after the type.
 */
package com.welreno.im.ui.page.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welreno.im.R

class ChatUnusualView : LinearLayout {

    interface UnusualActionListener {
        fun onAction()
    }

    /**
     * Read only when the button is clicked. If it is null, clicks do nothing.
     */
    var mListener: UnusualActionListener? = null

    private val context: Context

    /**
     * The context is stored before initView runs, because the inflate call reads it.
     */
    constructor(mContext: Context, attrs: AttributeSet? = null) : super(mContext, attrs) {
        context = mContext
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated children to this LinearLayout, which is
        // what lets the findViewById calls in setUnusualType find them.
        inflate(context, R.layout.im_chat_unusual_view, this)
    }

    fun setListener(listener: UnusualActionListener) {
        this.mListener = listener
    }

    /**
     * A code not listed in the companion object matches no branch and leaves the views as they
     * were, but the click handler below is still attached.
     */
    fun setUnusualType(type: Int) {
        when (type) {
            TYPE_LOGIN_REQUIRED -> {
                findViewById<TextView>(R.id.unusual_txt).text = "登录后查看全部消息"
                findViewById<TextView>(R.id.unusual_btn).text = "现在登录"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_siliao)
            }
            // Branches that hide the button don't set its text, so any earlier text stays on it
            // while it is hidden.
            TYPE_NO_MESSAGE -> {
                findViewById<TextView>(R.id.unusual_txt).text = "您当前还未有咨询消息哦～"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.GONE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_siliao_none)
            }
            TYPE_NO_DOCTOR -> {
                findViewById<TextView>(R.id.unusual_txt).text = "当前没有正在为您服务的咨询师"
                findViewById<TextView>(R.id.unusual_btn).text = "找医生"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_siliao_none)
            }
            TYPE_NO_PAST_DOCTOR -> {
                findViewById<TextView>(R.id.unusual_txt).text = "暂时没有为您服务过的咨询师"
                findViewById<TextView>(R.id.unusual_btn).text = "去咨询"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_siliao_none)
            }
            TYPE_NO_NOTICE -> {
                findViewById<TextView>(R.id.unusual_txt).text = "暂未收到通知"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.GONE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_tongzhi)
            }
            TYPE_COMMUNITY -> {
                findViewById<TextView>(R.id.unusual_txt).text = "这里好安静，先逛逛社区和大家互动一下吧"
                findViewById<TextView>(R.id.unusual_btn).text = "去「问答」逛逛"
                findViewById<TextView>(R.id.unusual_btn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.unusual_img).setImageResource(R.mipmap.im_default_hudong)
            }
        }

        // Set again on every call, replacing the previous handler. It only forwards to mListener,
        // so one listener serves every type.
        findViewById<TextView>(R.id.unusual_btn).setOnClickListener {
            mListener?.onAction()
        }
    }

    companion object {
        /**
         * The codes run from 100001 to 100006, one for each branch of setUnusualType.
         */
        const val TYPE_LOGIN_REQUIRED = 100001
        const val TYPE_NO_MESSAGE = 100002
        const val TYPE_NO_DOCTOR = 100003
        const val TYPE_NO_PAST_DOCTOR = 100004
        const val TYPE_NO_NOTICE = 100005
        const val TYPE_COMMUNITY = 100006
    }
}
