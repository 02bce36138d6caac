/*
 * Gives app code one entry point for the user, app and IM services and for opening screens. Each
 * service property looks up its implementation through ServiceLocator on every read and does not
 * cache it. Most methods forward straight to a service. A few build a Bundle or extras and
 * navigate to an ARouter path. Global info is read from AppEnvironment's in-memory state, not from
 * a service.
 */
package app.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import datasource.AppEnvironment
import app.link.ServiceLocator
import app.net.common.GsonProvider
import app.user3.UserResponse
import com.alibaba.android.arouter.launcher.ARouter
import com.obtenia.ydlcommon.bean.GlobalInfo
import com.welreno.im.api.bean.ReceiveRedPacketParam
import com.welreno.im.api.service.IImService
import com.welreno.user.api.service.IAppService
import com.welreno.user.api.service.IUserService

object AppServiceFacade {
    fun createInputPhoneIntent(activity: Activity, smsAction: String): Intent? {
        return userService.inputPhoneIntent(activity, smsAction)
    }

    val appService: IAppService
        get() = ServiceLocator.getService(IAppService::class.java)

    val imService: IImService
        get() = ServiceLocator.getService(IImService::class.java)

    val userService: IUserService
        get() = ServiceLocator.getService(IUserService::class.java)

    fun getUserInfo3(): UserResponse.UserInfo2? {
        return userService.getUserInfo()
    }

    fun getUserResponse3(): UserResponse? {
        return userService.getUserResponse()
    }

    fun isLogin(): Boolean {
        return userService.isLogin()
    }

    /**
     * Returns true when the user is already logged in or one-key login isn't requested. Only a
     * logged-out user with isOneKeyLogin true starts one-key login and gets false. A logged-out
     * user with isOneKeyLogin false still gets true.
     */
    fun loginIfNeeded(activity: Context, isOneKeyLogin: Boolean): Boolean {
        if (!isLogin() && isOneKeyLogin) {
            userService.loginByOneKeyLogin(activity, true)
            return false
        }

        return true
    }

    fun createLoginWayIntent(context: Context): Intent? {
        return userService.loginWayIntent(context)
    }

    fun openMain(context: Context, selectTab: Int) {
        appService.mainIntent(context, selectTab, false)
    }

    /**
     * Opens /main/main with tab 2 and the doctor uid in a Bundle stored under the key bundle; the
     * receiver has to look up these exact key names, including the spelling docotrUid.
     */
    fun openMainWithDoctor(docotrUid: String) {
        val bundle = Bundle()
        bundle.putInt("selectTab", 2)
        bundle.putString("docotrUid", docotrUid)
        ARouter.getInstance().build("/main/main")
                .withBundle("bundle", bundle)
                .navigation()
    }

    fun openFeedback(activity: Activity) {
        appService.feedBackIntent(activity)
    }

    /**
     * Uses the same route as openMainWithDoctor, but the Bundle goes under the key webView, which
     * is also the key of the type entry inside it.
     */
    fun openWebView(type: String, data: String) {
        val bundle = Bundle()
        bundle.putString("webView", type)
        bundle.putString("data", data)
        ARouter.getInstance().build("/main/main")
                .withBundle("webView", bundle)
                .navigation()
    }

    fun openMyRedPacket(activity: Activity) {
        appService.myRedPockIntent(activity)
    }

    /**
     * Navigating with an activity and a requestCode starts the screen for a result, so the outcome
     * comes back to that activity under requestCode.
     */
    fun openSendRedPacket(activity: Activity, toUid: String, requestCode: Int) {
        ARouter.getInstance().build("/user/sendRedPacket")
                .withString("to_uid", toUid)
                .navigation(activity, requestCode)
    }

    fun openReceiveRedPacket(activity: Activity, param: ReceiveRedPacketParam) {
        // The param is turned into JSON with the shared Gson instance, so the service receives it
        // as a String.
        appService.receiverRedPacketIntent(activity, GsonProvider.gson.toJson(param))
    }

    val isChatTeamHisShow: Boolean
        get() = userService.getChatTeamHisShow()

    fun getGlobalInfo3(): GlobalInfo? {
        return AppEnvironment.ram.globalInfo
    }
}
