/*
 * Wraps the IM calls the session needs: login through NimServices with the account and password of
 * an IMLoginInfo, logout through AuthService, and a reset of the kept IM data. The main and splash
 * screen intents are passed on to AccountFacade.
 */
package im

import android.app.Activity
import app.account.AccountFacade
import app.account.AccountTagHelper
import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import nim.NimServices

/**
 * The IM side of the user's session: the NIM login of the app's account, and leaving it on logout.
 */
object ImManager {

    /** The IM account of this app run; set before the IM login starts. */
    fun imSetAccount(account: String) {
        AccountTagHelper.setAccount(account)
    }

    fun imLogin(account: ImAccount, callback: ImCallback<ImAccount>?) {
        // Each NIM outcome is forwarded to the matching callback method; when the callback is
        // null, every outcome is dropped silently.
        NimServices.login(LoginInfo(account.account, account.passWord), object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                // The result is rebuilt from the LoginInfo that NIM returns, so its second field
                // holds the returned token, not the password that was sent.
                callback?.onSuccess(ImAccount(param.account, param.token))
            }

            override fun onFailed(code: Int) {
                callback?.onFailed(code)
            }

            override fun onException(exception: Throwable) {
                callback?.onException(exception)
            }
        })
    }

    fun imLogout() {
        // Only ends the IM login; the data kept for the user stays until clearImData runs.
        NIMClient.getService(AuthService::class.java).logout()
    }

    /** The app plays no audio outside the chat screen, which stops its own player: nothing to close. */
    fun closePlayer() {
    }

    /** Drops the IM data kept for the user who is leaving (on logout and account changes). */
    fun clearImData() {
        NimServices.reset()
        AccountTagHelper.clear()
    }

    fun mainIntent(activity: Activity) {
        AccountFacade.appService.mainIntent(activity)
    }

    fun mainIntent(activity: Activity, selectTab: Int) {
        AccountFacade.mainIntent(activity, selectTab)
    }

    fun splashIntent(activity: Activity) {
        AccountFacade.appService.splashIntent(activity)
    }
}
