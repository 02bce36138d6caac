/*
 * Runs a two-step gesture-pattern setup: the user draws a pattern of at least four points, then
 * draws the same pattern again to confirm it. The first accepted drawing is kept in savedPassword
 * and shown on the indicator. The title bar's right text clears that state so the user can start
 * over. A matching second drawing is saved through FingerPrintUtil, the two check screen classes
 * are finished, the unlock check time and a user setting flag are set, and the screen closes.
 */
package com.welreno.user.safePrivate

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.TitleBar
import com.obtenia.ydlcommon.view.shoushi.Lock9View
import com.obtenia.ydlcommon.view.shoushi.LockIndicator
import com.welreno.user.R

import app.util.ActivityStack
import app.user2.UserInfoStore
import app.config5.StatusBarConfig
import ui.dialog.CommonDialog
import toast.ToastUtils

class SetHandUnLockActivity : BaseActivity() {
    var titleBar: TitleBar? = null
    var indicator: LockIndicator? = null
    var tipText: TextView? = null
    var lock9View: Lock9View? = null
    /**
     * Holds the first accepted drawing. While it is null the next drawing is treated as the first
     * step; once it is set, the next drawing is a confirmation.
     */
    var savedPassword: String? = null
    public override fun layoutResId(): Int {
        return R.layout.user_activity_hand_unlock_set
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    /**
     * Back only opens a dialog that cannot be dismissed by tapping outside; finish runs only from
     * its confirm button, so cancel leaves the flow where it was.
     */
    override fun onBackPressed() {
        CommonDialog(mContext)
                .setMessageText("\n确认退出手势设置流程吗\n")
                .setCancelButton("取消", View.OnClickListener { })
                .setConfirmButton("退出") { finish() }
                .setDismissible(false)
                .show()
    }

    override fun initDataAndEvent() {
        init()
    }

    fun init() {
        titleBar = findViewById<View>(R.id.title_bar) as TitleBar
        indicator = this.findViewById<View>(R.id.tip_bar) as LockIndicator
        tipText = findViewById<View>(R.id.text_tip) as TextView
        lock9View = findViewById<View>(R.id.lock9View) as Lock9View
        titleBar?.setRightTextColor(ContextCompat.getColor(this, R.color.platform_main_theme))
        // The right text stays hidden until a first pattern is accepted, so the reset action
        // appears only when there is something to reset.
        titleBar?.setRightTextVisiable(View.GONE)
        titleBar?.setLeftImageListener(View.OnClickListener { onBackPressed() })
        titleBar?.setOnRightTextClick(object : TitleBar.TitleBarClickListener {
            public override fun onClick(v: View, isRigHtText: Boolean) {
                // Clearing savedPassword sends the next onComplete back to the first-step branch.
                // The tip, indicator and lock view are cleared to match.
                savedPassword = null
                tipText?.setVisibility(View.INVISIBLE)
                indicator?.setPath(null)
                lock9View?.reset()
                lock9View?.setSuccessPass(null)
            }
        })
        lock9View?.setCallBack(object : Lock9View.PasswordCallback {
            public override fun onComplete(password: String) {
                if (savedPassword == null) {
                    // A pattern with fewer than 4 points only shows a toast and changes no state,
                    // so the user simply draws again.
                    if (password.length < 4) {
                        ToastUtils.showToast("不能少于4个连接点")
                        return
                    }
                    lock9View?.setSuccessPass(password)
                    tipText?.setVisibility(View.VISIBLE)
                    tipText?.setText("再次绘制图案进行确认")
                    tipText?.setTextColor(ContextCompat.getColor(this@SetHandUnLockActivity, R.color.platform_tag_text))
                    titleBar?.setRightTextVisiable(View.VISIBLE)
                    savedPassword = password
                    indicator?.setPath(password)
                } else {
                    if (password.length < 4) {
                        ToastUtils.showToast("不能少于4个连接点")
                        return
                    }
                    // The whole pattern string must match. For example, a first pattern "1235" and
                    // a second "1253" differ, so the mismatch tip shows and savedPassword is kept
                    // for another try.
                    if (password == savedPassword) {
                        lock9View?.setSuccessPass(null)
                        FingerPrintUtil.getInstance().setGesturePassword(password)
                        ToastUtils.showToast("设置成功")
                        //关掉校验页面
                        ActivityStack.instance.finishActivitiesOfClass(FingerPrintCheckActivity::class.java)
                        ActivityStack.instance.finishActivitiesOfClass(HandUnlockCheckActivity::class.java)
                        //解锁校验时间
                        FingerPrintUtil.getInstance().setUnlockCheckTime(System.currentTimeMillis())
                        UserInfoStore.getUserSetting()?.meSafePrivateIsClick = true
                        finish()

                    } else {
                        tipText?.setText("与上次输入不一致，请重新绘制")
                        tipText?.setTextColor(ContextCompat.getColor(this@SetHandUnLockActivity, R.color.platform_price_color))
                    }
                }
            }

            public override fun onStart() {
                // A new drawing clears the mismatch message and restores the normal tip colour
                // only during confirmation; in the first step the tip is still hidden.
                if (savedPassword != null) {
                    tipText?.setText("")
                    tipText?.setTextColor(ContextCompat.getColor(this@SetHandUnLockActivity, R.color.platform_tag_text))
                }
            }
        })
    }
}
