/*
 * Screen where the user turns fingerprint unlock and the gesture password on or off, with both
 * settings held by the FingerPrintUtil singleton rather than in this activity. initDataAndEvent
 * runs init, which binds the views and attaches the toggle listeners. onResume calls
 * updateToggleStates, so the toggles match the stored settings after returning from
 * SetFingerPrintActivity or CheckPasswordActivity. Turning a toggle on never stores anything here:
 * it either shows a blocking dialog that flips the toggle back off, or launches another screen to
 * finish setup. Turning one off asks for confirmation; cancel flips it back on, and confirm
 * changes the stored setting.
 */
package com.welreno.user.safePrivate

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.config5.StatusBarConfig
import app.user2.UserInfoStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.MyToggleButton
import com.welreno.user.R
import com.welreno.user.ui.InputPhoneActivity
import ui.dialog.CommonDialog

@Route(path = "/user/privacy")
class PrivacyActivity : BaseActivity() {

    override fun initDataAndEvent() {
        init()
    }

    /**
     * Redraws every control from stored state alone, so a toggle left on after an abandoned setup
     * screen returns to off here. A non-empty stored gesture password counts as set.
     */
    fun updateToggleStates() {
        if (FingerPrintUtil.getInstance().isFingerPrintEnabled()) {
            fingerToggle?.toggleOn()
        } else {
            fingerToggle?.toggleOff()
        }
        if (FingerPrintUtil.getInstance().getGesturePassword() != "") {
            gestureToggle?.toggleOn()
        } else {
            gestureToggle?.toggleOff()
        }
        // The row that opens CheckPasswordActivity is shown only while a gesture password exists.
        if (FingerPrintUtil.getInstance().getGesturePassword() != "") {
            updateLayout?.visibility = View.VISIBLE
        } else {
            updateLayout?.visibility = View.GONE
        }
    }

    /**
     * Assigned in init and null before it runs, which is why every use goes through ?.
     */
    var fingerLayout: RelativeLayout? = null
    var fingerToggle: MyToggleButton? = null
    var gestureToggle: MyToggleButton? = null
    var fingerTip: TextView? = null
    var updateLayout: LinearLayout? = null

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun layoutResId(): Int {
        return R.layout.user_activity_me_privacy
    }

    /**
     * Runs after init and again on every return to this screen, so toggle states stay in step with
     * any change made by the screens started below.
     */
    override fun onResume() {
        super.onResume()
        updateToggleStates()
    }

    fun init() {
        this.fingerTip = findViewById<View>(R.id.finger_tip) as TextView
        this.fingerLayout = findViewById<View>(R.id.rela_finger) as RelativeLayout
        this.fingerToggle = findViewById<View>(R.id.zhiwen) as MyToggleButton
        this.gestureToggle = findViewById<View>(R.id.shoushi) as MyToggleButton
        updateLayout = findViewById<View>(R.id.lin_update) as LinearLayout
        updateLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mContext, CheckPasswordActivity::class.java))
            }
        })

        // The support check returns a nullable Boolean, and null counts as unsupported. When it is
        // unsupported, the fingerprint row keeps its layout visibility and its toggle gets no
        // listener.
        val hardwareSupported = FingerPrintUtil.getInstance().isHardwareSupported()
        if (hardwareSupported != null && hardwareSupported) {
            fingerLayout?.visibility = View.VISIBLE
            fingerTip?.visibility = View.VISIBLE
            fingerToggle?.setOnToggleChanged(object : MyToggleButton.OnToggleChanged {
                override
                fun onToggle(on: Boolean) {
                    if (on) {
                        val hasEnrolledFingerprint = FingerPrintUtil.getInstance().hasEnrolledFingerprint()
                        // A null enrollment result is treated as no fingerprint enrolled.
                        if (hasEnrolledFingerprint == null || !hasEnrolledFingerprint) {
                            // The dialog cannot be dismissed, so the user must press the button,
                            // and that button always puts the toggle back off.
                            CommonDialog(
                                mContext
                            )
                                .setMessageText("\n你尚未设置指纹或指纹功能\n未启用，请在手机系统中添加指纹\n")
                                .setConfirmButton("确定", View.OnClickListener {
                                    fingerToggle?.toggleOff()
                                })
                                .setDismissible(false)
                                .show()
                            return
                        }
                        // A bound phone is required before fingerprint setup can begin, and the
                        // same rule applies to the gesture toggle below.
                        if (!UserInfoStore.instance.isBindPhone()) {
                            CommonDialog(mContext)
                                .setMessageText("\n为了您的账号安全，请绑定手机号\n")
                                .setCancelButton("取消", View.OnClickListener {
                                    fingerToggle?.toggleOff()
                                })
                                .setConfirmButton("确定", View.OnClickListener {
                                    // The toggle is reset before phone input opens, so after
                                    // binding the user has to switch it on again to start setup.
                                    fingerToggle?.toggleOff()
                                    InputPhoneActivity.start(
                                        mContext,
                                        "wxbind",
                                        null,
                                        false
                                    )
                                })
                                .setDismissible(false)
                                .show()
                            return
                        }
                        // The toggle stays on while SetFingerPrintActivity runs; that screen
                        // stores the enabled flag only on a successful scan, and onResume then
                        // shows the result.
                        startActivity(Intent(mContext, SetFingerPrintActivity::class.java))
                    } else {
                        // In this branch on is false, so confirming stores fingerprint unlock as
                        // disabled, while cancelling restores the toggle.
                        CommonDialog(mContext)
                            .setMessageText("\n确认关闭指纹解锁？\n")
                            .setCancelButton("取消", View.OnClickListener {
                                fingerToggle?.toggleOn()
                            })
                            .setConfirmButton("确定",
                                FingerUnlockSwitchListener(
                                    on
                                )
                            )
                            .setDismissible(false)
                            .show()
                    }
                }


            })
        }
        // Attached whether or not fingerprint hardware is supported, so the gesture password works
        // on every device.
        gestureToggle?.setOnToggleChanged(object : MyToggleButton.OnToggleChanged {
            override fun onToggle(on: Boolean) {
                if (on) {
                    if (!UserInfoStore.instance.isBindPhone()) {
                        CommonDialog(mContext)
                            .setMessageText("\n为了您的账号安全，请绑定手机号\n")
                            .setCancelButton("取消", View.OnClickListener {
                                gestureToggle?.toggleOff()
                            })
                            .setConfirmButton(
                                "确定",
                                View.OnClickListener {
                                    gestureToggle?.toggleOff()
                                    InputPhoneActivity.start(
                                        mContext,
                                        "wxbind",
                                        null,
                                        false
                                    )
                                })
                            .setDismissible(false)
                            .show()
                        return
                    } else {
                        // Gesture setup continues in CheckPasswordActivity; onResume picks up any
                        // password it saves.
                        CheckPasswordActivity.start(mContext)
                    }
                } else {
                    CommonDialog(mContext)
                        .setMessageText("\n确认关闭手势密码？\n")
                        .setCancelButton("取消", View.OnClickListener {
                            gestureToggle?.toggleOn()
                        })
                        .setConfirmButton("确定", View.OnClickListener {
                            // Clearing the password to an empty string is what updateToggleStates
                            // reads as no gesture password. The update row is hidden at once so it
                            // matches that state.
                            updateLayout?.visibility = View.GONE
                            FingerPrintUtil.getInstance().setGesturePassword("")
                        })
                        .show()
                }
            }
        })
    }

    /**
     * Stores the flag it was built with when the confirm button is clicked.
     */
    internal class FingerUnlockSwitchListener(private val on: Boolean) : View.OnClickListener {
        override fun onClick(v: View) {
            FingerPrintUtil.getInstance().setFingerPrintEnabled(on)
        }
    }
}
