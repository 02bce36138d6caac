/*
 * Screen that checks an already enrolled device fingerprint before fingerprint unlock is switched
 * on. verifyFingerprint runs on creation and again when text_check is clicked; it shows a dialog
 * and starts a scan through FingerPrintUtil, and the scan callback updates that dialog. A
 * successful scan stores the enabled flag and finishes the screen. An error records the time in
 * the user settings and finishes. While FingerPrintUtil.isErrorLockExpired() is false, no scan
 * starts.
 */
package com.welreno.user.safePrivate

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.config5.StatusBarConfig
import app.user2.UserInfoStore
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R
import com.welreno.user.ui.login.RegisterAndLoginActivity
import ui.dialog.CommonDialog
import toast.ToastUtils

class SetFingerPrintActivity : BaseActivity(), View.OnClickListener {
    var titleBar: TitleBar? = null
    var checkTextView: TextView? = null

    override fun initDataAndEvent() {
        init()
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun layoutResId(): Int {
        return R.layout.user_activity_finger_print_set
    }

    fun init() {
        this.titleBar = this.findViewById(R.id.title_bar)
        this.checkTextView = this.findViewById(R.id.text_check)
        checkTextView?.setOnClickListener(this)
        verifyFingerprint()
    }

    /**
     * Each call builds a new dialog, and the callback below changes only the dialog created by
     * that call.
     */
    fun verifyFingerprint() {
        var dialog: CommonDialog? = null
        dialog = CommonDialog(mContext)
            .setIconResource(R.drawable.user_lock_ico_zhiwen)
            .setMessageText("验证已有手机指纹")
            .setConfirmButton("取消", EmptyClickListener)
            .setDismissCallback(DismissListener)
        // Shown before the lock check, so a locked-out user still sees the dialog with the lockout
        // message.
        dialog!!.show()

        // Still locked out after too many failures: show the message instead of scanning
        if (!FingerPrintUtil.isErrorLockExpired()) {
            dialog?.let {
                it.setMessageText(FingerPrintUtil.errorTooManyMessage)
                    .setMessageTextColor(R.color.platform_price_color)
                // Stops any scan that is still running, because none is started on this path.
                FingerPrintUtil.getInstance().cancelFingerPrint()
            }
            return
        }
        FingerPrintUtil.getInstance().startFingerPrint(object : FingerPrintUtil.FingerPrintCallback {
            override fun onSuccess() {
                ToastUtils.show("设置成功")
                // The flag is stored before finish, so PrivacyActivity's onResume shows
                // fingerprint unlock as on.
                FingerPrintUtil.getInstance().setFingerPrintEnabled(true)
                FingerPrintUtil.getInstance().cancelFingerPrint()
                val userSettings = UserInfoStore.instance.getUserSetting()
                userSettings?.meSafePrivateIsClick = true
                finish()
            }

            // The dialog stays open and its text changes to the retry message, with a shake.
            override fun onFailed() {
                dialog?.let {
                    it.setMessageText(FingerPrintUtil.retryMessage)
                        .setMessageTextColor(R.color.platform_price_color)
                    it.shakeMessage(true)
                }
            }

            // Dismissing the dialog also runs DismissListener, which cancels the scan.
            override fun onError() {
                dialog?.let {
                    it.setMessageText(FingerPrintUtil.errorTooManyMessage)
                    it.dismiss()
                }
                ToastUtils.show(FingerPrintUtil.fingerLockMessage)
                val userSettingModel = UserInfoStore.instance.getUserSetting()
                // When there are no user settings, the error time is not recorded.
                if (userSettingModel != null) {
                    userSettingModel.fingerErrorTime = System.currentTimeMillis()
                }
                finish()
            }
        })
    }

    /**
     * text_check restarts verification, text_login opens RegisterAndLoginActivity, and any other
     * id does nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id != R.id.text_check) {
            if (id == R.id.text_login) {
                RegisterAndLoginActivity.start(this)
            }
            return
        } else {
            verifyFingerprint()
            return
        }
    }

    /**
     * Has no action of its own. The scan is cancelled only if the dialog is dismissed, through
     * DismissListener.
     */
    internal object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Runs whenever the dialog is dismissed, so closing it in any way stops the fingerprint scan.
     */
    internal object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            FingerPrintUtil.getInstance().cancelFingerPrint()
        }
    }
}
