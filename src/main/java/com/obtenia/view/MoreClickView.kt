/*
 * Builds a "more" menu with home, messages, more services and a customer-service phone entry, plus
 * an unread-message badge. Construction inflates the layout and calls setupViews, which wires each
 * entry either to a listener from jtoJHandle or to this view's own onClick. onClick first
 * dismisses the PopupWindow given through setPopupWindow, then opens a CommonRouteHolder screen or
 * a dial dialog. Child lookups go through findCachedView, which keeps findViewById results by id.
 */
package com.obtenia.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtenia.webview.R
import com.welreno.im.api.service.IImService
import common.api.CommonRouteHolder
import app.link.ItemClickActions
import app.link.ServiceLocator
import ui.dialog.CommonDialog
import datasource.AppEnvironment

class MoreClickView(context: Context, private val jtoJHandle: ItemClickActions) : RelativeLayout(context), View.OnClickListener {
    /**
     * Map from view id to the view found for it; it stays null until the first findCachedView
     * call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var callPhoneCallback: CallPhoneCallback? = null
    /**
     * The fixed text is used only when globalInfo itself is null; if globalInfo exists but its
     * info is null, workTime is null.
     */
    private val workTime = if (AppEnvironment.ram.globalInfo == null)
        "早8:30-凌晨2:00"
    else AppEnvironment.ram.globalInfo?.info?.work_time
    /**
     * Same rule as workTime: tel is null when globalInfo is set but its info is missing, and the
     * dial button checks for that.
     */
    private val tel = if (AppEnvironment.ram.globalInfo == null)
        "400-000-0000"
    else AppEnvironment.ram.globalInfo?.info?.tel
    private var popupWindow: PopupWindow? = null
    fun setCallPhoneCallBack(callBack: CallPhoneCallback) {
        callPhoneCallback = callBack
    }

    fun setPopupWindow(popupWindow: PopupWindow) {
        this.popupWindow = popupWindow
    }

    init {
        View.inflate(context, R.layout.web_ui_new_more, this)
        setupViews()
    }

    interface CallPhoneCallback {
        fun onCall(tel: String, action: String)
    }

    fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup result is also stored, but since get then returns null, that id is
        // searched again on the next call.
        var view: View? = viewCache!!.get(resId)
        if (view == null) {
            view = findViewById(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }

    /**
     * 首页
     */
    private fun openHomepage() {
        CommonRouteHolder.ydlCommonRoute.startMain(context, 0, null)
    }

    /**
     * 聊天
     */
    private fun openMessage() {
        // The main screen's tab index depends on the channel: names starting with ATK_3 open index
        // 2, all others open index 3.
        if (AppEnvironment.ram.channelName.startsWith("ATK_3")) {
            CommonRouteHolder.ydlCommonRoute.startMain(context, 2, null)
        } else
            CommonRouteHolder.ydlCommonRoute.startMain(context, 3, null)
    }

    /**
     * 拨打电话
     */
    private fun callService() {
        CommonDialog(context)
                .setMessageText("欢迎致电星河客服热线\n" + tel + "\n" + "服务时间:" + workTime)
                .setCancelButton("取消", null).setConfirmButton("拨打") {
                    // The dialer opens only for a non-empty number; ACTION_DIAL shows the number
                    // without placing the call.
                    if (tel != null && !TextUtils.isEmpty(tel))
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)))
                }
                .show()
    }


    /**
     * 更多服务
     */
    private fun openMoreService() {
        CommonRouteHolder.ydlCommonRoute.setMoreService(context)
    }

    /**
     * 设置控件的点击事件，用户点击自身可消失
     */
    override fun onClick(view: View) {
        // The popup is dismissed before the id dispatch, so any tap routed here closes a showing
        // popup.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        when (view.id) {
            // A tap on the background frame does nothing beyond closing the popup.
            R.id.fl_main ->
                //点击此控件消失
                return
            R.id.more_msg// 消息页面
            -> openMessage()
            R.id.more_homepage// 首页
            -> openHomepage()
            R.id.more_service// 更多服务
            -> openMoreService()

            R.id.more_ray// 客服电话
            -> callService()
        }
    }
    @SuppressLint("SetTextI18n")
    fun setupViews() {
        val fl_parent = findCachedView(R.id.fl_main) as FrameLayout
        fl_parent.setOnClickListener(this)
        // Each entry prefers the matching listener from jtoJHandle and otherwise uses this view's
        // onClick. A supplied listener therefore replaces both the built-in action and the popup
        // dismissal.
        if (jtoJHandle?.getLeftClickListener() != null) {
            (findCachedView(R.id.more_msg) as LinearLayout).setOnClickListener(jtoJHandle?.getLeftClickListener())
        } else {
            (findCachedView(R.id.more_msg) as LinearLayout).setOnClickListener(this)
        }
        if (jtoJHandle?.getRightClickListener() != null) {
            (findCachedView(R.id.more_homepage) as LinearLayout).setOnClickListener(jtoJHandle?.getRightClickListener())
        } else {
            (findCachedView(R.id.more_homepage) as LinearLayout).setOnClickListener(this)
        }
        if (jtoJHandle?.getMoreClickListener() != null) {
            (findCachedView(R.id.more_service) as LinearLayout).setOnClickListener(jtoJHandle?.getMoreClickListener())
        } else {
            (findCachedView(R.id.more_service) as LinearLayout).setOnClickListener(this)
        }
        // The phone entry more_ray is paired with getTitleClickListener, not with a phone-specific
        // listener.
        if (jtoJHandle?.getTitleClickListener() != null) {
            (findCachedView(R.id.more_ray) as LinearLayout).setOnClickListener(jtoJHandle.getTitleClickListener())
        } else {
            (findCachedView(R.id.more_ray) as LinearLayout).setOnClickListener(this)
        }
        //未读消息数量
        var num = ServiceLocator.instance.getService(IImService::class.java).getAllUnReadNum()
        // Badge rules: zero or a negative count hides it, 150 shows 99+, and 7 shows 7.
        when {
            num <= 0 -> (findCachedView(R.id.un_read_num) as TextView).visibility = View.GONE
            num > 99 -> (findCachedView(R.id.un_read_num) as TextView).text = "99+"
            else -> (findCachedView(R.id.un_read_num) as TextView).text = num.toString() + ""
        }
    }

}
