/*
 * Lock screen for a logged-in user who has a gesture password, optionally paired with a
 * fingerprint prompt. initDataAndEvent first runs checkUnlockState, which either closes this
 * screen, hands off to FingerPrintCheckActivity when only the fingerprint lock is on, or lets init
 * wire up the Lock9View. When both locks are on, init also shows a fingerprint dialog. Either
 * successful path records the unlock time through FingerPrintUtil, opens the splash screen unless
 * the screen was raised from background, and finishes. Running out of gesture attempts logs the
 * user out, clears both lock settings and forces a new login.
 */
package com.welreno.user.safePrivate

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.config5.StatusBarConfig
import app.user2.UserInfoStore
import app.user2.UserSessionManager
import app.util.ActivityStack
import com.bumptech.glide.Glide as ImageLoader
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.CircleImageView
import com.obtenia.ydlcommon.view.shoushi.Lock9View
import com.welreno.user.R
import com.welreno.user.ui.login.RegisterAndLoginActivity
import im.ImManager as JFlutterManager
import ui.dialog.CommonDialog
import toast.ToastUtils

class HandUnlockCheckActivity : BaseActivity(), View.OnClickListener {
    var tipText: TextView? = null
    var lockView: Lock9View? = null
    /**
     * Counts down on each wrong gesture of at least 4 points and is clamped at 0. Reaching 0
     * triggers logout, and onResume re-shows the login dialog.
     */
    var remainingAttempts = 5
    /**
     * When true, a successful unlock only finishes this screen and uncovers what lies beneath,
     * instead of launching the splash screen.
     */
    var isFromBackground =false
    var headImage: CircleImageView? = null
    var forgetText: TextView? = null
    var loginText: TextView? = null
    /**
     * Set only by checkUnlockState when both locks are on, and read by init to decide whether to
     * show the fingerprint dialog.
     */
    var isNeedFingerPrint =false

    override fun layoutResId(): Int = R.layout.user_activity_hand_unlock


    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun initDataAndEvent() {
        // tipText must be bound before checkUnlockState, because the callbacks set up later write
        // to it.
        isFromBackground = intent.getBooleanExtra("isFromBackground", false)
        tipText =findViewById(R.id.text_tip)
        // No unlock is needed here. A cold start still needs the splash screen, while a background
        // resume simply drops this screen.
        if (!checkUnlockState()) {
            if (!isFromBackground) {
                JFlutterManager.splashIntent(this)
            }
            finish()
            return
        }
        init()
    }

    /**
     * 检测锁屏状态
     */
    private fun checkUnlockState(): Boolean {
        val fingerPrintStatus = FingerPrintUtil.getInstance().isFingerPrintEnabled()
        val gesturePassword = FingerPrintUtil.getInstance().getGesturePassword()
        val isUnLockStatus =
                !(gesturePassword.equals(""))
        // Without a login there is nothing to protect, so the screen closes regardless of the lock
        // settings.
        if(!UserInfoStore.instance.isLogin()){
            return false
        }
        return when {
            //指纹和手势都已开启
            fingerPrintStatus && isUnLockStatus -> {
                isNeedFingerPrint = true
                true
            }
            //1.仅仅指纹解锁,返回指纹解锁界面
            fingerPrintStatus && !isUnLockStatus -> {
                // Fingerprint-only setups are handled by their own screen, which receives the same
                // isFromBackground flag. This screen finishes but returns true, so
                // initDataAndEvent still calls init.
                Intent(mContext, FingerPrintCheckActivity::class.java).apply {
                    putExtra("isFromBackground", isFromBackground)
                }.run { startActivity(this) }
                finish()
                true
            }
            //仅仅手势解锁,直接输入手势界面
            !fingerPrintStatus && isUnLockStatus -> true
            // 不解锁,
            else -> false
        }
    }

    fun init() {
        lockView = findViewById<Lock9View>(R.id.lock9View)
        headImage = findViewById(R.id.head_img)
        val headImageUrl =
                UserInfoStore.instance.getUserInfo()?.userInfo?.head
        if(!TextUtils.isEmpty(headImageUrl)){
            headImage?.apply {
                ImageLoader.with(mContext)
                        .load(headImageUrl)
                        .into(this)
            }
        }
        forgetText = findViewById(R.id.text_forget)
        loginText = findViewById(R.id.text_login)
        forgetText?.setOnClickListener(this)
        loginText?.setOnClickListener(this)
        // Gives the view the stored pattern so it can judge input itself; onComplete below
        // compares it again against the stored value.
        lockView?.setSuccessPass(FingerPrintUtil.getInstance().getGesturePassword())


        lockView?.setCallBack(object : Lock9View.PasswordCallback {
            override fun onStart() {

            }

            override fun onComplete(password: String) {
                // Short patterns are rejected without using up an attempt.
                if (password.length < 4) {
                    ToastUtils.show("连接点不能少于4个")
                    return
                }
                if (FingerPrintUtil.getInstance().getGesturePassword() == password) {
                    //更新有效时间
                    FingerPrintUtil.getInstance().setUnlockCheckTime((System.currentTimeMillis()))
                    if (!isFromBackground) JFlutterManager.splashIntent(this@HandUnlockCheckActivity)
                    finish()
                } else {
                    // Example: five wrong patterns take the count 4, 3, 2, 1, 0, and the fifth one
                    // shows 0 remaining and logs out.
                    remainingAttempts--
                    if (remainingAttempts < 0) {
                        remainingAttempts = 0
                    }
                    if (tipText != null) tipText!!.setText("手势错误，剩余尝试机会" + remainingAttempts + "次")
                    if (remainingAttempts < 1) {
                        //退出登录
                        UserSessionManager.logout()
                        FingerPrintUtil.getInstance().setFingerPrintEnabled(false)
                        FingerPrintUtil.getInstance().setGesturePassword("")
                        //弹出验证账号弹窗
                        CommonDialog(mContext)
                                .setMessageText(FingerPrintUtil.accountVerifyMessage)
                                .setConfirmButton("确定", View.OnClickListener {
                                    // Clears the whole back stack before opening login, so no
                                    // protected screen can be returned to.
                                    ActivityStack.finishAll()
                                    RegisterAndLoginActivity.start(this@HandUnlockCheckActivity)
                                })
                                .setDismissible(false)
                                .show()
                    }
                }
            }
        })

        if (isNeedFingerPrint) {
            // A null result from an uncreated manager counts as not enrolled. The gesture pad
            // stays usable and no scan is started.
            if (FingerPrintUtil.getInstance().hasEnrolledFingerprint() != true) {
                //手机中没有已注册的指纹时提示用户重新添加指纹
                CommonDialog(mContext)
                        .setMessageText("\n您的指纹信息发生变更,请在手机中重新添加指纹后返回解锁,或切换登录方式")
                        .setConfirmButton("确定", DismissClickListener)
                        .setDismissible(false)
                        .show()
                return
            }
            // Declared as var so onSuccess can drop the reference after dismissing it.
            var dialog = CommonDialog(mContext)
                    .setIconResource(R.drawable.user_lock_ico_zhiwen)
                    .setMessageText("验证手机已有指纹")
                    .setCancelButton("取消", CancelFingerPrintClickListener)
                    .setDismissible(false)
            dialog?.show()

            // During the fingerLockTime cool-down the dialog only shows the too-many-errors text,
            // and the sensor is never started.
            if(FingerPrintUtil.isErrorLockExpired() != true){
                dialog?.setMessageText(FingerPrintUtil.errorTooManyMessage)?.setMessageTextColor(R.color.platform_price_color)
                return
            }

            FingerPrintUtil.getInstance().startFingerPrint(object : FingerPrintUtil.FingerPrintCallback {
                override fun onSuccess() {
                    FingerPrintUtil.getInstance().setUnlockCheckTime((System.currentTimeMillis()))
                    if (!isFromBackground) JFlutterManager.splashIntent(this@HandUnlockCheckActivity)
                    dialog?.apply {
                        // Dismissing a dialog whose activity is already finishing can fail with a
                        // window error, so the dismiss is skipped in that case.
                        if (!mContext.isFinishing()) {
                            dismiss()
                        }
                        dialog =null
                    }
                    finish()
                }

                override fun onFailed() {
                    // A non-matching finger keeps the scan running; only the message changes and
                    // shakes.
                    dialog?.setMessageText(FingerPrintUtil.retryMessage)?.setMessageTextColor(R.color.platform_price_color)
                    dialog?.shakeMessage(true)
                }

                // An error ends fingerprint use for this screen: the shared signal is cancelled,
                // the dialog closes and the user is steered to the gesture pad.
                override fun onError() {
                    tipText?.setText("请使用手势解锁")

                    FingerPrintUtil.getInstance().cancelFingerPrint()
                    dialog?.apply {
                        if (!mContext.isFinishing()) {
                            dismiss()
                        }
                    }
                }
            })
        }
    }

    /**
     * Stateless singleton, because it acts only on the shared FingerPrintUtil instance.
     */
    object CancelFingerPrintClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            FingerPrintUtil.getInstance().cancelFingerPrint()
        }
    }

    object DismissClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_forget -> {
                CheckPasswordActivity.start(mContext)
            }
            R.id.text_login -> {
                RegisterAndLoginActivity.start(this)
            }
        }
    }

    /**
     * Left empty so the back key cannot leave the lock screen without unlocking.
     */
    override fun onBackPressed() {

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Once attempts are used up, every return to this screen offers only the path to login.
        // Unlike the dialog in onComplete, this one does not clear the back stack.
        if (remainingAttempts < 1) {
            CommonDialog(mContext)
                    .setMessageText(FingerPrintUtil.accountVerifyMessage)
                    .setConfirmButton("确定", View.OnClickListener {
                        RegisterAndLoginActivity.start(this)
                    })
                    .setDismissible(false)
                    .show()
        }
    }
}
