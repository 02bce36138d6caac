/*
 * Kotlin singleton that forwards account, IM, red-packet and navigation requests to services and
 * SDKs. Each service property is a getter that asks ServiceLocator again on every access, so no
 * service reference is kept. The only shared state is imMessage: setLocalExten must run before
 * immessage is read, or Kotlin throws an UninitializedPropertyAccessException for the lateinit
 * field. The ring and vibrate setters both load the stored status-bar config, change one flag,
 * save it and then apply it to NIMClient.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.config.NotificationConfigHelper
import app.config2.HttpConfig
import datasource.AppEnvironment
import app.link.ServiceLocator
import app.net.common.GsonProvider
import nim.NimServices
import app.user3.UserResponse
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.obtenia.confide.api.IConfideService
import com.obtenia.ydlcommon.bean.GlobalInfo
import com.welreno.consultant.api.IConsultantService
import com.welreno.im.api.bean.ReceiveRedPacketParam
import com.welreno.im.api.service.IImService
import com.welreno.user.api.service.IAppService
import com.welreno.user.api.service.IUserService

/**
 * 账号相关服务代理
 *
 */
object AccountFacade {
    /**
     * Used by most other members here, so each of those calls repeats the lookup.
     */
    val userService: IUserService
        get() = ServiceLocator.instance.service(IUserService::class.java)

    fun isLogin() = userService.isLogin()
    val userInfo: UserResponse.UserInfo2?
        get() = userService.getUserInfo()
    val userResponse: UserResponse?
        get() = userService.getUserResponse()

    /**
     * The returned Intent is whatever the user service builds and may be null.
     */
    fun inputPhoneIntent(activity: Activity, smsAction: String): Intent? {
        return userService.inputPhoneIntent(activity, smsAction)
    }

    fun loginByOneKeyLogin(context: Context, isOpenDialog:Boolean): Boolean {
        return userService.loginByOneKeyLogin(context,isOpenDialog);
    }

    val imService: IImService
        get() = ServiceLocator.instance.service(IImService::class.java)

    /**
     * 来源 app 模块
     * @param flag true 时本方法先验证登陆状态
     */
    fun isLogin(activity: Context, flag: Boolean): Boolean {
        // Returns false only when the user is logged out and flag is true; then one-key login
        // starts with its dialog. A logged-out user with flag false still gets true, so false as
        // the flag skips the check.
        if (!isLogin() && flag) {
            loginByOneKeyLogin(activity,true);
            return false
        }
        return true
    }


    fun loginWayIntent(context: Context): Intent? {
        return userService.loginWayIntent(context)
    }


    /**
     * 来源app 模块
     * 发红包
     */
    fun sendRedPacketIntent(activity: Activity, toUid: String, code: Int) {
        // navigation(activity, code) starts the page for a result, so code comes back to the
        // activity's onActivityResult; the target uid goes in the "to_uid" extra.
        ARouter.getInstance()
                .build("/user/sendRedPacket")
                .withString("to_uid", toUid)
                .navigation(activity, code)
    }


    /**
     *  收红包
     */
    fun receiveRedPacketIntent(activity: Activity, param: ReceiveRedPacketParam) {
        // The param is turned into a JSON string with the shared Gson because the app service
        // takes the payload as a string.
        val json = GsonProvider.gson.toJson(param)
        appService.receiverRedPacketIntent(activity, json)
    }

    /**
     *  账户
     */
    fun myRedPockIntent(activity: Activity) {
        appService.myRedPockIntent(activity)
    }

    val appService: IAppService
        get() = ServiceLocator.instance.service(IAppService::class.java)

    /**
     * Built from the current API root on each read and ends in a slash so an expert id can be
     * appended.
     */
    val expertHost: String
        get() = HttpConfig.getApiRoot() + "jy/experts/"

    /**
     * Ends with "orderid=" so the caller appends the order id directly.
     */
    val reserveHost: String
        get() = HttpConfig.getH5Root() + "booking/order-detail?orderid="

    val shareExpertHost: String
        get() = HttpConfig.getApiRoot() + "experts/"

    /**
     * The account tag is set before the login request, whether or not the login later succeeds.
     */
    fun loginIm(uid: String, pwd: String, callback: RequestCallback<LoginInfo>) {
        val info = LoginInfo(uid, pwd)
        AccountTagHelper.setAccount(uid)
        NimServices.login(info, callback)
    }

    /**
     * 新版本im 消息中转变量
     */
    lateinit var imMessage: IMMessage

    /**
     * Reads the message stored by setLocalExten; calling it before any store throws.
     */
    val immessage: IMMessage
        get() {
            return imMessage
        }

    /**
     * 获取新版本im 未读消息数量
     * @return 未读消息数量
     */
    val inUnreadNum: Int
        get() {
            // The total is fetched from the NIM message service on every read, not cached.
            val msgService = NIMClient.getService(MsgService::class.java)
            return msgService.totalUnreadCount
        }

    val consultService: IConsultantService
        get() = ServiceLocator.instance.service(IConsultantService::class.java)
    val confideService: IConfideService
        get() = ServiceLocator.instance.service(IConfideService::class.java)


    /**
     * Same steps as the other loginIm, but the result goes to a new LoginCallback, whose handlers
     * do nothing except a debug log on success.
     */
    fun loginIm(uid: String, pwd: String) {
        val info = LoginInfo(uid, pwd)
        val requestCallback = LoginCallback()
        AccountTagHelper.setAccount(uid)
        NimServices.login(info, requestCallback)
    }

    class LoginCallback : RequestCallback<LoginInfo> {

        override fun onSuccess(param: LoginInfo?) {
            Log.d("", "")
        }

        override fun onException(exception: Throwable?) {

        }

        override fun onFailed(code: Int) {

        }
    }


    /**
     * Nullable, read straight from AppEnvironment.ram each time.
     */
    val globalInfo: GlobalInfo?
        get() = AppEnvironment.ram.globalInfo


    fun updateUserHead(head: String) {
        // A map with one entry changes only the avatar field of the NIM user profile.
        val fields = HashMap<UserInfoFieldEnum, Any>(1)
        fields[UserInfoFieldEnum.AVATAR] = head
        NIMClient.getService(UserService::class.java).updateUserInfo(fields)
    }

    fun updateUserName(name: String) {
        val fields = HashMap<UserInfoFieldEnum, Any>(1)
        // Only the name field is sent, so other profile fields stay as they are.
        fields[UserInfoFieldEnum.Name] = name
        NIMClient.getService(UserService::class.java).updateUserInfo(fields)
    }

    /**
     * Replaces any message stored earlier; immessage returns the latest one.
     */
    fun setLocalExten(imMessage: IMMessage) {
        this.imMessage = imMessage
    }

    fun feedBackIntent(activity: Activity) {
        appService.feedBackIntent(activity)
    }


    /**
     * Sets the flag that getChatTeamHisShow reads back.
     */
    fun setChatTeamHisShowed() {
        if (userService != null) {
            userService.setChatTeamHisShowed(true)
        }
    }

    fun getChatTeamHisShow(): Boolean {
        return userService.getChatTeamHisShow()
    }

    fun updateEarMode(boo: Boolean) {
        NimServices.setEarMode(boo)
    }


    fun setRing(boo: Boolean) {
        // The config is saved before it is applied, so the stored and live settings end up the
        // same.
        val config = NotificationConfigHelper.statusBarConfig()
        config.ring = boo
        NotificationConfigHelper.saveConfig(config)
        NIMClient.updateStatusBarNotificationConfig(config)
    }

    /**
     * Same load, change, save, apply order as setRing, touching only vibrate.
     */
    fun setVibrate(boo: Boolean) {
        val config = NotificationConfigHelper.statusBarConfig()
        config.vibrate = boo
        NotificationConfigHelper.saveConfig(config)
        NIMClient.updateStatusBarNotificationConfig(config)
    }

        /**
         * Always passes false as the third argument to the app service.
         */
        fun mainIntent(context: Context, selectTab: Int) {
            appService.mainIntent(context, selectTab,false)
        }



    /**
     * Reports the state last set through updateEarMode.
     */
    fun getEarModeIsOpen(): Boolean {
        return NimServices.isEarModeOpen()
    }

}
