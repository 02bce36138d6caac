/*
 * Drives the session around login: after login it signs into IM, syncs the channel id, posts a
 * LoginEvent and sets the tracked user id. After launch it either removes the login and unlock
 * screens from the activity stack or clears the stack and opens the profile collection or main
 * page. Logout posts an event, calls the server and then clears local state through
 * clearLoginState whether the request succeeds or fails.
 */
package app.user2

import android.app.Activity
import android.content.Intent
import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import app.event.UserLogoutEvent
import app.log.RemoteLogger
import app.net.common.RxHelper
import app.onekeylogin.OneKeyLoginManager
import app.user.api.UserRepository
import app.user3.UserResponse
import app.util.ActivityStack
import app.util.EventTracker
import app.util.Logger
import com.welreno.user.http.request.Logout
import com.welreno.user.safePrivate.FingerPrintCheckActivity
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.HandUnlockCheckActivity
import com.welreno.user.ui.collect.CollectSexAndBirthActivity
import com.welreno.user.ui.login.InputPassWordActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.VerificationCodeActivity
import de.greenrobot.event.EventBus
import event.LoginEvent
import im.ImManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * User session handling: IM login, logout cleanup and navigation after login.
 */
object UserSessionManager {

    private fun loginIm(userInfo: UserResponse?) {
        // A missing uid or hxpwd becomes an empty string, so the IM login still runs with blank
        // credentials.
        val account = ImAccount(userInfo?.uid ?: "", userInfo?.hxpwd ?: "")
        val callback = ImLoginCallback(account, userInfo)
        // The account is set before login, and the callback sets it again to the uid on success.
        ImManager.imSetAccount(account.account)
        ImManager.imLogin(account, callback)
    }

    @JvmStatic
    fun navigateAfterLaunch(activity: Activity) {
        OneKeyLoginManager.dismissLoginPage()
        val activitySize = ActivityStack.size()
        if (activitySize > 2) {
            var loginCount = 0
            for (element in ActivityStack.instance.getActivityList()) {
                if (element is RegisterAndLoginActivity || element is VerificationCodeActivity
                    || element is InputPassWordActivity || element is FingerPrintCheckActivity
                    || element is HandUnlockCheckActivity) {
                    loginCount += 1
                }
            }
            // With other activities under the login screens, only those screens are closed to
            // reveal them; for example 2 login screens in a stack of 4 gives 2 < 4. If every
            // activity is a login screen, the stack is cleared and a start page opened.
            if (loginCount < activitySize) {
                ActivityStack.instance.finishActivitiesOfClass(VerificationCodeActivity::class.java)
                ActivityStack.instance.finishActivitiesOfClass(InputPassWordActivity::class.java)
                ActivityStack.instance.finishActivitiesOfClass(RegisterAndLoginActivity::class.java)
                ActivityStack.instance.finishActivitiesOfClass(FingerPrintCheckActivity::class.java)
                ActivityStack.instance.finishActivitiesOfClass(HandUnlockCheckActivity::class.java)
                FingerPrintUtil.getInstance().setUnlockCheckTime(System.currentTimeMillis())
            } else {
                ActivityStack.finishAll()
                // The profile collection page replaces the main page after a first login.
                if (FeatureFlags.flagA) {
                    activity.startActivity(Intent(activity, CollectSexAndBirthActivity::class.java))
                } else {
                    ImManager.mainIntent(activity)
                }
            }
        } else {
            // With two or fewer activities the stack is cleared without counting login screens.
            ActivityStack.finishAll()
            if (FeatureFlags.flagA) {
                activity.startActivity(Intent(activity, CollectSexAndBirthActivity::class.java))
            } else {
                ImManager.mainIntent(activity)
            }
        }
    }

    @JvmStatic
    fun logout() {
        // Posted before the request, so listeners react even if the server call fails.
        EventBus.getDefault().post(UserLogoutEvent())
        // The success and error consumers both call clearLoginState, so local state is cleared
        // whatever the server returns.
        UserRepository.api.logout2(Logout())
            .compose(RxHelper.resultData())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogoutSuccessConsumer.instance, LogoutErrorConsumer.instance)
    }

    @JvmStatic
    fun clearLoginState() {
        RemoteLogger.getClient().logWithUserInfo("Login", "退出登录")
        ImManager.imLogout()
        ImManager.closePlayer()
        ImManager.clearImData()
        // Resetting the flag makes the next navigation after launch open the main page unless the
        // flag is set again.
        FeatureFlags.flagA = false
        // Saving null clears the cached user info and stores Gson's "null" text, after which
        // isLogin returns false.
        UserInfoStore.saveUserInfo(null)
    }

    @JvmStatic
    fun onLoginSuccess(userInfo: UserResponse?) {
        loginIm(userInfo)
        LoginHelper.syncChannelId()
        // A null userInfo or uid throws here, after IM login and channel sync have already run, so
        // the tracker user id is never set.
        EventBus.getDefault().post(LoginEvent("login", userInfo?.uid ?: throw NullPointerException()))
        EventTracker.setUserId(userInfo?.uid ?: "")
    }

    @JvmStatic
    fun updateUserInfo(userInfo: UserResponse?) {
        UserInfoStore.saveUserInfo(userInfo)
    }

    /**
     * Logs each IM login outcome locally and remotely; only success changes state, by setting the
     * IM account to the uid.
     */
    class ImLoginCallback(val account: ImAccount, val userInfo: UserResponse?) : ImCallback<ImAccount> {
        override fun onSuccess(t: ImAccount?) {
            Logger.log("IM登录成功：info.account:" + account.account)
            ImManager.imSetAccount(userInfo?.uid ?: "")
            RemoteLogger.getClient().logWithUserInfo("Login", "IM登录成功")
        }

        override fun onException(throwable: Throwable?) {
            Logger.log("IM登录onException：" + throwable?.message)
            RemoteLogger.getClient().logWithUserInfo("Login", "IM登录onException：" + throwable?.message)
        }

        override fun onFailed(int: Int) {
            Logger.log("IM登录失败：" + int + "info.account:" + account.account)
            RemoteLogger.getClient().logWithUserInfo("Login", "IM登录失败")
        }
    }

    /**
     * The single shared instance serves every logout, and any emitted value triggers the clear.
     */
    class LogoutSuccessConsumer<T> : Consumer<Any> {
        override fun accept(t: Any) {
            UserSessionManager.clearLoginState()
        }
        companion object {
            val instance: LogoutSuccessConsumer<Any> = LogoutSuccessConsumer()
        }
    }

    /**
     * A failed logout request is handled the same way as a successful one.
     */
    class LogoutErrorConsumer<T> : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            UserSessionManager.clearLoginState()
        }
        companion object {
            val instance: LogoutErrorConsumer<Throwable> = LogoutErrorConsumer()
        }
    }
}
