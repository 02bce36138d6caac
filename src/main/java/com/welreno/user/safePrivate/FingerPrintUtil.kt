/*
 * Wraps the platform fingerprint service and the per-user lock settings behind one shared
 * instance, which lock screens use to decide whether to ask for an unlock and how. Every settings
 * read and write goes through UserInfoStore's user setting object. Writes silently do nothing when
 * that object is null, and reads fall back to fixed defaults. getInstance creates the fingerprint
 * and keyguard managers on API 23 and above. A scan runs from startFingerPrint until it reports
 * through FingerPrintCallback or cancelFingerPrint stops it, and the success time stored with
 * setUnlockCheckTime is read back by isUnlockCheckExpired.
 */
package com.welreno.user.safePrivate

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.user2.UserInfoStore
import com.obtenia.ydlcommon.base.BaseApp
import app.util.Logger

class FingerPrintUtil {
    /**
     * Stays null below API 23 and until setupManagers runs, so the hardware, enrollment and
     * authenticate calls then yield null or do nothing.
     */
    var fingerprintManager: FingerprintManagerCompat? = null
    var keyguardManager: KeyguardManager? = null
    var context: Context = BaseApp.getInstance()
    private var cancellationSignal: CancellationSignal? = null

    private object SingletonHolder {
        val util = FingerPrintUtil()
    }

    companion object {
        /**
         * Window after the last successful unlock during which no new check is demanded. It is
         * read by isUnlockCheckExpired, not by isErrorLockExpired.
         */
        val errorLockTime = 10 * 60 * 1000//10分钟
        /**
         * Cool-down compared against the stored fingerErrorTime in isErrorLockExpired.
         */
        val fingerLockTime = 2 * 60 * 1000L //2分钟
        val errorTooManyMessage = "错误次数太多，请稍后再试"
        val retryMessage = "请重试"
        val fingerLockMessage = "指纹功能锁定，请2分钟后重试"
        val accountVerifyMessage = "\n错误次数太多,请验证账号\n"

        /**
         * True once more than fingerLockTime has passed since fingerErrorTime. With no user
         * setting the time counts as 0, so the result is true. Example: an error 90000 ms ago
         * gives 90000 > 120000, which is false, so the sensor stays locked.
         */
        fun isErrorLockExpired(): Boolean {
                val b_ = UserInfoStore.instance.getUserSetting()
                val userSettingFingerErrorTime = if (b_ == null) 0 else b_.fingerErrorTime
                if (
                    System.currentTimeMillis() - userSettingFingerErrorTime
                    > fingerLockTime
                ) {//达到解锁时间
                    return true
                }
            return false
        }

        fun getInstance(): FingerPrintUtil {
            // Each call passes through setupManagers, which only builds the managers while both
            // are still null, so repeated calls reuse them.
            return SingletonHolder.util.also { it.setupManagers() }
        }
    }

    private fun setupManagers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null && keyguardManager == null) {
                fingerprintManager = FingerprintManagerCompat.from(context)
                keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            }
        }
    }

    /**
     * 设置是否是点击动态进入登录
     */
    fun setTrendsClick(status: Boolean) {
        val b_ = UserInfoStore.instance.getUserSetting()
        b_?.trendsIsClick = status
    }

    // 是否开启了指纹或手势解锁
    fun isUnlockEnabled() = isFingerPrintEnabled() || !getGesturePassword().equals("")

    /**
     * 开始指纹识别
     *
     * @param callBack 结果回调
     */
    fun startFingerPrint(callBack: FingerPrintCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The signal is reused across starts until cancelFingerPrint clears it. A cancelled
            // signal cannot be reused, which is why the cancel path drops it.
            if ( cancellationSignal == null) {
                cancellationSignal = CancellationSignal()
            }
            fingerprintManager?.apply {
                // Runs with no crypto object, flags 0 and a null handler. Each outcome is
                // forwarded to one of the three callback methods. Below API 23, or with no
                // manager, no callback ever fires.
                authenticate(
                        null,
                        0,
                        cancellationSignal, object : FingerprintManagerCompat.AuthenticationCallback() {
                    override fun onAuthenticationError(
                            errMsgId: Int,
                            errString: CharSequence
                    ) {
                        super.onAuthenticationError(errMsgId, errString)
                        callBack.onError()
                        Logger.log("操作过于频繁")
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        callBack.onFailed()
                        Logger.log("指纹识别失败")
                    }

                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                        super.onAuthenticationSucceeded(result)
                        callBack.onSuccess()
                        Logger.log("指纹识别成功")
                    }
                }, null
                )
            }
        }
    }

    /**
     * 取消指纹识别
     */
    fun cancelFingerPrint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancellationSignal?.cancel()
            // Clearing the field makes the next startFingerPrint create a fresh signal.
            cancellationSignal = null
        }
    }

    /**
     * 指纹锁是否开启
     */
    fun isFingerPrintEnabled(): Boolean {
        val b_ = UserInfoStore.instance.getUserSetting()
        return b_ != null && b_.fingerPrintStatus
    }

    /**
     * 设置是否开启指纹锁
     */
    fun setFingerPrintEnabled(on: Boolean) {
        val b_ = UserInfoStore.instance.getUserSetting()
        b_?.fingerPrintStatus = on
    }

    /**
     * 设置手势密码
     */
    fun setGesturePassword(password: String) {
        val b_ = UserInfoStore.instance.getUserSetting()
        b_?.gesturePassword = password
    }

    /**
     * 此次是否已验证动态消息解锁
     */
    fun isTrendsClick(): Boolean{
        val b_ = UserInfoStore.instance.getUserSetting()
        // With no user setting this reports true.
        return if (b_ ==null) true else b_.trendsIsClick
    }

    /**
     * 获取手势密码
     */
    fun getGesturePassword(): String {
        val b_ = UserInfoStore.instance.getUserSetting()
        return b_?.gesturePassword?:""
    }

    /**
     * 是否有指纹模块
     */
    fun isHardwareSupported() = when {
        // The result is Boolean?, and it is null when the manager was never created, so callers
        // compare it with true.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> fingerprintManager?.isHardwareDetected
        else -> false
    }

    /**
     * 手机是否有注册指纹
     */
    fun hasEnrolledFingerprint() = when {
        // Also Boolean? for the same reason; HandUnlockCheckActivity treats null as not enrolled.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> fingerprintManager?.hasEnrolledFingerprints()
        else -> false
    }

    /**
     * 手机是否开启锁屏密码
     */
    fun isKeyguardSecure() = keyguardManager?.isKeyguardSecure

    /**
     * 是否超过有效时间(true超过时间,false不需要验证)
     */
    fun isUnlockCheckExpired(): Boolean {
        // With neither the fingerprint lock nor a gesture password set, no check is ever required.
        if (!isFingerPrintEnabled() && getGesturePassword().equals("")) return false
        val b_ = UserInfoStore.instance.getUserSetting()
        val unLockCheckSuccessTime = if(b_ == null) System.currentTimeMillis() else  b_.unLockCheckSuccessTime
        // A missing setting uses the current time, giving a difference near 0 and so false.
        // Example: a last success 660000 ms ago exceeds errorLockTime 600000, so a new check is
        // due.
        return System.currentTimeMillis() - unLockCheckSuccessTime > errorLockTime
    }
    /**
     * Callers pass the current time after a successful gesture or fingerprint match. This restarts
     * the errorLockTime window.
     */
    fun setUnlockCheckTime(time:Long){
        val b_ = UserInfoStore.instance.getUserSetting()
        b_?.unLockCheckSuccessTime = time
    }

    /**
     * 指纹操作Callback
     */
    interface FingerPrintCallback {
        fun onSuccess()
        fun onFailed()
        fun onError()
    }
}
