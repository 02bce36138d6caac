/*
 * Unlocks the app with a fingerprint and falls back to account login through
 * RegisterAndLoginActivity. initDataAndEvent reads isFromBackground and calls init, which binds
 * the views, loads the avatar and starts verifyFingerprint at once; the check button runs it
 * again. verifyFingerprint runs its guards in order (no enrolled fingerprint, no attempts left,
 * lockout still active). Each guard shows a dialog and returns before the prompt dialog appears
 * and FingerPrintUtil's scan starts. failCount is shared across scans: each failure lowers it, and
 * at zero the scan is cancelled and only account login is offered.
 */
package com.welreno.user.safePrivate

import app.user2.UserInfoStore
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.CircleImageView
import com.obtenia.ydlcommon.view.TitleBar
import com.welreno.user.R
import com.welreno.user.ui.login.RegisterAndLoginActivity
import app.config5.StatusBarConfig
import ui.dialog.CommonDialog
import im.ImManager
import com.bumptech.glide.Glide as ImageLoader

class FingerPrintCheckActivity : BaseActivity(), View.OnClickListener {
    /**
     * When true, a successful unlock only finishes this screen; when false it also calls
     * ImManager.splashIntent first.
     */
    var isFromBackground = false
    lateinit var titleBar: TitleBar
    var headImage: CircleImageView? = null
    var checkButton: TextView? = null
    var loginButton: TextView? = null
    /**
     * Remaining attempts for this activity instance; each failed scan lowers it, and pressing
     * check again does not reset it.
     */
    var failCount = 3

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    fun init() {
        titleBar = findViewById(R.id.title_bar)
        headImage = findViewById(R.id.head_img)
        checkButton = findViewById(R.id.text_check)
        loginButton = findViewById(R.id.text_login)
        // A null or empty head URL leaves the image view untouched.
        val headUrl = UserInfoStore.getUserInfo()?.userInfo?.head
        if (!TextUtils.isEmpty(headUrl)) {
            headImage?.let { ImageLoader.with(mContext).load(headUrl).into(it) }
        }
        checkButton?.setOnClickListener(this)
        loginButton?.setOnClickListener(this)
        verifyFingerprint()
    }

    override fun initDataAndEvent() {
        isFromBackground = intent.getBooleanExtra("isFromBackground", false)
        init()
    }

    override fun layoutResId(): Int {
        return R.layout.user_activity_finger_print_check
    }

    /**
     * The login choice opens RegisterAndLoginActivity without finishing this screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_check ->
                verifyFingerprint()
            R.id.text_login ->
                RegisterAndLoginActivity.start(this)
        }
    }

    fun verifyFingerprint() {
        // Comparing with true means any result other than true takes this branch, so no scan is
        // started.
        if (FingerPrintUtil.getInstance().hasEnrolledFingerprint() != true) {
            CommonDialog(mContext)
                    .setMessageText("\n您的指纹信息发生变更,请在手机中重新添加指纹后返回解锁,或切换登录方式")
                    .setConfirmButton("确定", ConfirmClickListener)
                    .setDismissible(false)
                    .show()
            return
        }
        // Once three scans have failed, pressing check again only brings back the account-login
        // dialog.
        if (failCount < 1) {
            CommonDialog(mContext)
                    .setMessageText(FingerPrintUtil.accountVerifyMessage)
                    .setMessageTextColor(R.color.platform_price_color)
                    .setConfirmButton("确定") { v -> RegisterAndLoginActivity.start(this@FingerPrintCheckActivity) }
                    .setDismissible(false)
                    .show()
            return
        }
        // The lockout state is kept by FingerPrintUtil; this dialog's cancel button also calls
        // cancelFingerPrint.
        if (!FingerPrintUtil.isErrorLockExpired()) {
            CommonDialog(mContext)
                    .setIconResource(R.drawable.user_lock_ico_zhiwen)
                    .setMessageText(FingerPrintUtil.errorTooManyMessage)
                    .setMessageTextColor(R.color.platform_price_color)
                    .setConfirmButton("取消", CancelFingerprintClickListener)
                    .show()
            return
        }
        // Held in a nullable var so the callbacks below can drop it; its dismiss callback cancels
        // the running scan.
        var dialog: CommonDialog? = CommonDialog(mContext)
                .setIconResource(R.drawable.user_lock_ico_zhiwen)
                .setMessageText("验证已有手机指纹")
                .setConfirmButton("取消", CancelClickListener)
                .setDismissCallback(FingerprintDismissListener)
        dialog!!.show()
        FingerPrintUtil.getInstance().startFingerPrint(object : FingerPrintUtil.FingerPrintCallback {
            override fun onSuccess() {
                // Saves the unlock time through FingerPrintUtil before any navigation happens.
                FingerPrintUtil.getInstance().setUnlockCheckTime(System.currentTimeMillis())
                if (!isFromBackground) {
                    ImManager.splashIntent(this@FingerPrintCheckActivity)
                }
                // The dismiss step is skipped once the activity is already finishing.
                if (!isFinishing) {
                    dialog?.dismiss()
                    dialog = null
                }
                finish()
            }

            override fun onFailed() {
                dialog?.let {
                    it.setMessageText(FingerPrintUtil.retryMessage)
                            .setMessageTextColor(R.color.platform_price_color)
                    it.shakeMessage(true)
                }
                // Example: starting from 3, the third failure brings the count to 0. That cancels
                // the scan, closes the prompt and shows the non-dismissible account-login dialog.
                failCount--
                if (failCount < 1) {
                    FingerPrintUtil.getInstance().cancelFingerPrint()
                    dialog?.dismiss()
                    CommonDialog(mContext)
                            .setMessageText(FingerPrintUtil.accountVerifyMessage)
                            .setMessageTextColor(R.color.platform_price_color)
                            .setConfirmButton("确定") { v -> RegisterAndLoginActivity.start(this@FingerPrintCheckActivity) }
                            .setDismissible(false)
                            .show()
                }
            }

            // Only the prompt text changes here; failCount stays the same and the scan is not
            // cancelled in this callback.
            override fun onError() {
                dialog?.setMessageText(FingerPrintUtil.errorTooManyMessage)
                        ?.setMessageTextColor(R.color.platform_price_color)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Back navigation is blocked on this unlock screen
    override fun onBackPressed() {
    }


    object CancelClickListener : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {

        }
    }

    /**
     * Attached to the main prompt, so closing that dialog stops the pending scan.
     */
    object FingerprintDismissListener : android.content.DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: android.content.DialogInterface?) {
            FingerPrintUtil.getInstance().cancelFingerPrint()
        }
    }
    /**
     * Used by the lockout dialog's cancel button.
     */
    object CancelFingerprintClickListener : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {
            FingerPrintUtil.getInstance().cancelFingerPrint()
        }
    }

    object ConfirmClickListener : android.view.View.OnClickListener {
        override fun onClick(view: android.view.View?) {
        }
    }

}
