/*
 * Renders an inflated menu layout as a RelativeLayout and routes taps on its items: messages,
 * home, more services and a customer-service hotline. Every tap first closes the PopupWindow
 * handed in through setPopupWindow, if it is showing, then dispatches on the tapped view's id. The
 * hotline number and working hours are read once, at construction, from
 * AppEnvironment.ram.globalInfo, with built-in defaults when that object is null. The hotline item
 * opens a confirm dialog whose confirm button opens the dialer.
 */
package com.obtenia.ydlcommon.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.obtenia.ydlcommon.R
import common.api.CommonRouteHolder
import ui.dialog.CommonDialog
import datasource.AppEnvironment

class MoreClickView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private val context: Context
    //客服工作时间
    private val workTime: String?
    //客服电话
    private val tel: String?
    private var popupWindow: PopupWindow? = null
    private fun startHomepage() {
        CommonRouteHolder.ydlCommonRoute.startMain(getContext(), 0, null)
    }

    private fun startMsg() {
        // The channel name picks the index passed to startMain: 2 when it contains "ATK_3",
        // otherwise 3.
        if (AppEnvironment.ram.channelName.contains("ATK_3")) {
            CommonRouteHolder.ydlCommonRoute.startMain(getContext(), 2, null)

        } else {
            CommonRouteHolder.ydlCommonRoute.startMain(getContext(), 3, null)
        }
    }

    private fun showCallDialog() {
        CommonDialog(getContext())
            .setMessageText("欢迎致电示例客服热线\n" + tel + "\n服务时间:" + workTime)
            .setCancelButton("取消", null)
            .setConfirmButton("拨打", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call, so no call-phone permission is involved.
                    if (tel != null && !TextUtils.isEmpty(
                            tel
                        )
                    ) {
                        val intent = Intent(
                            Intent.ACTION_DIAL, Uri.parse(
                                "tel:"
                                        + tel
                            )
                        )
                        getContext().startActivity(intent)
                    }
                }
            })
            .show()
    }

    private fun openService() {
        CommonRouteHolder.ydlCommonRoute.setMoreService(getContext())
    }

    init {
        context = mContext
        // The defaults apply only when globalInfo itself is null; if globalInfo exists but info or
        // work_time is null, the field ends up null.
        workTime = if (AppEnvironment.ram.globalInfo == null) "早8:30-凌晨2:00" else AppEnvironment.ram.globalInfo?.info?.work_time
        tel = if (AppEnvironment.ram.globalInfo == null) "400-000-0000" else AppEnvironment.ram.globalInfo?.info?.tel

        // Inflation must come before bindListeners, because findViewById there looks up ids inside
        // this inflated layout.
        inflate(mContext, R.layout.platform_ui_new_more, this)
        bindListeners()
    }

    /**
     * 绑定控件监听
     */
    fun bindListeners() {
        // fl_main gets a listener although its branch in onClick is empty, so tapping it only
        // dismisses the popup.
        findViewById<View>(R.id.fl_main).setOnClickListener(this)
        findViewById<View>(R.id.more_msg).setOnClickListener(this)
        findViewById<View>(R.id.more_homepage).setOnClickListener(this)
        findViewById<View>(R.id.more_service).setOnClickListener(this)
        findViewById<View>(R.id.more_ray).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Dismissal runs before the dispatch, so the popup closes on every handled tap, including
        // the hotline dialog case.
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
        when (v.id) {
            R.id.fl_main -> {
            }
            R.id.more_msg -> startMsg()
            R.id.more_homepage -> startHomepage()
            R.id.more_service -> openService()
            R.id.more_ray -> showCallDialog()
        }
    }

    private var callBack: CallPhoneCallBack? = null

    interface CallPhoneCallBack {
        fun onCall(tel: String, action: String)
    }

    fun setCallPhoneCallBack(callBack: CallPhoneCallBack) {
        this.callBack = callBack
    }

    /**
     * The stored popup is read only in onClick, to dismiss it; without this call taps never close
     * it.
     */
    fun setPopupWindow(popupWindow: PopupWindow) {
        this.popupWindow = popupWindow
    }
}
