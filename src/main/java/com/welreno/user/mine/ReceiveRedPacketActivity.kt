/*
 * Shows the state of one red packet. It reads a ReceiveRedPacketParam from the launching intent,
 * either as a Parcelable or as a JSON string, then fills the layout according to the packet's
 * status. initDataAndEvent pads the title bar, loads the param, wires the tap handler and only
 * then calls showRedPacketState, which reads param. Status 2 shows the amount still waiting to be
 * claimed, 3 shows who received it, and 4 shows an expiry note with a tappable link to the account
 * history screen. createIntent builds the Parcelable form of the launch intent.
 */
package com.welreno.user.mine

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.config2.HttpConfig
import app.net.common.GsonProvider
import com.bumptech.glide.Glide as ImageLoader
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.CircleImageView
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.im.api.bean.ReceiveRedPacketParam
import com.welreno.user.R
import app.util.ScreenUtils as DensityUtils
import app.util.StatusBarHelper

@Route(path = "/user/receiveRedPacket")
class ReceiveRedPacketActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned only in initDataAndEvent; one of the two extras must be present, or the first read
     * of param in showRedPacketState throws because the property is still uninitialized.
     */
    private lateinit var param: ReceiveRedPacketParam

    /**
     * Only taps on receive_view are handled; they open an H5 page whose address is the dynamic app
     * key base followed by "consult/bonus".
     */
    override fun onClick(view: View) {

        if (view.id == R.id.receive_view) {
                    val h5Params = H5Params(HttpConfig.getDynamicAppKey() + "consult/bonus", null)
                    NewH5Activity.launch(mContext, h5Params)
        }
    }

    override fun layoutResId(): Int = R.layout.activity_receive_redpacket

    /**
     * The order matters: param must be set before showRedPacketState reads it, and the click
     * listener is attached once the views exist.
     */
    override fun initDataAndEvent() {
        adjustTitleBarPadding()

        //get param from intent
        if (intent.hasExtra(PARAM_KEY)) {
            param = intent.getParcelableExtra(PARAM_KEY)
        }
        // This is read after the Parcelable extra, so when both extras are present the JSON form
        // wins.
        if (intent.hasExtra(PARAM_STR_KEY)) {
            val jsonResult = intent.getStringExtra(PARAM_STR_KEY)
            param = GsonProvider.gson.fromJson(jsonResult, ReceiveRedPacketParam::class.java)
        }

        val no_use = findViewById<TextView>(R.id.receive_view)
        no_use?.setOnClickListener(this)
        showRedPacketState()
    }

    private fun adjustTitleBarPadding() {
        // Below KITKAT nothing changes. Otherwise the title bar grows by the status bar height and
        // is padded down by the same amount, so its content sits below the translucent status bar.
        // For example, a 72px status bar with 45dp at 3x density (135px) gives a 207px bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTranslucent(this, null)
            val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
            val titleBar = findViewById<TitleBar>(R.id.title_bar)
            val params = titleBar.layoutParams as LinearLayout.LayoutParams
            params.height = (statusBarHeight + DensityUtils.dp2px(45f))
            titleBar.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * status：2=已发送 3=已接收 4=已过期
     */
    fun showRedPacketState() {
        var mindText: SpannableStringBuilder? = null
        ImageLoader.with(mContext).load(param.headUrl).into(findViewById<CircleImageView>(R.id.receive_head))
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setDivideBg(0xffd3574c.toInt())
        // Status values other than 2, 3 and 4 leave the layout as inflated, apart from the header
        // image and divider colour set above.
        when (param.status) {
            2 //已发送
            -> {
                // The name view is hidden when the name is empty, but its text is still set on the
                // next line.
                if (TextUtils.isEmpty(param.name)) {
                    findViewById<TextView>(R.id.receive_name).visibility = View.GONE
                }
                findViewById<TextView>(R.id.receive_name).text = "${param.name} 的红包"
                findViewById<TextView>(R.id.receive_introduce).visibility = View.VISIBLE
                findViewById<TextView>(R.id.receive_unreceived).visibility = View.VISIBLE
                findViewById<TextView>(R.id.receive_unreceived).text = "红包金额${param.money}元，等待对方领取"
            }
            3 // 3=已接收
            -> {
                if (TextUtils.isEmpty(param.name)) {
                    findViewById<TextView>(R.id.receive_name).visibility = View.GONE
                }
                findViewById<TextView>(R.id.receive_name).text = "${param.name} 的红包"
                findViewById<RelativeLayout>(R.id.receive_received).visibility = View.VISIBLE
                findViewById<TextView>(R.id.receive_money).text = "一个红包金额${param.money}元"
                ImageLoader.with(mContext).load(param.expertUrl).into(findViewById<CircleImageView>(R.id.expert_header))
                findViewById<TextView>(R.id.expert_name).text = param.expertName
                findViewById<TextView>(R.id.expert_time).text = param.expertTime
                findViewById<TextView>(R.id.expert_money).text = "${param.money}元"
            }
            4 //已过期（超时）
            -> {
                findViewById<TextView>(R.id.receive_name).text = "已超时（过期）"
                findViewById<TextView>(R.id.receive_name_).visibility = View.VISIBLE
                findViewById<TextView>(R.id.receive_name_).text = "金额${param.money}"
                val s = "已退回账户余额，查看余额"
                mindText = SpannableStringBuilder(s)
                // The span covers the four characters of the link text. The string has 12
                // characters and the link text starts at index 8, so the span runs from 8 to 12,
                // which is the end of the string.
                val start = s.indexOf("查看余额")
                val clickSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(mContext, AccountHistoryActivity::class.java))
                    }
                }
                val colorSpan = ForegroundColorSpan(0xff62728b.toInt())
                // SPAN_EXCLUSIVE_INCLUSIVE makes the span grow over any text inserted at its end,
                // though nothing is inserted here.
                mindText?.setSpan(clickSpan, start, start + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE) // 设置点击事件
                mindText?.setSpan(colorSpan, start, start + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.receive_mind).text = mindText
                // Without LinkMovementMethod, the TextView would not pass touches to the
                // ClickableSpan, so the link could not be tapped.
                findViewById<TextView>(R.id.receive_mind).movementMethod = LinkMovementMethod.getInstance()
            }
            else -> {
            }
        }
    }

    companion object {
        private const val PARAM_KEY = "param"
        private const val PARAM_STR_KEY = "paramStr"

        /**
         * Only the Parcelable extra is set here. The cast picks the Parcelable overload of
         * putExtra, so getParcelableExtra can read the value back.
         */
        fun createIntent(activity: Activity, param: ReceiveRedPacketParam): Intent {
            val intent = Intent(activity, ReceiveRedPacketActivity::class.java)
            intent.putExtra(PARAM_KEY, param as Parcelable)
            return intent
        }
    }
}
