/*
 * Gives app code one global place to read and change user state. Most calls go to an IUserService
 * fetched from ServiceLocator on each access. Shake and voice settings live in
 * AppEnvironment.local, and global info is held in AppEnvironment.ram. The JvmName annotations
 * give Java callers underscore-prefixed names, so Java and Kotlin callers see different names for
 * the same member.
 */
package app.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import datasource.AppEnvironment
import app.json.ModelConverter
import app.link.ServiceLocator
import app.user3.UserResponse
import com.obtenia.ydlcommon.bean.GlobalInfo
import com.welreno.user.api.service.IUserService

object UserSession {
    /**
     * Looked up again on every use, since this object keeps no cached reference.
     */
    @get:JvmName("_getUserService")
    private val userService: IUserService
        get() = ServiceLocator.getService(IUserService::class.java)

    fun clearUserInfo2() {
        userService.clearUserInfo()
    }

    /**
     * Read from in-memory state, so it is null until setGlobalInfo2 or other code stores a value.
     */
    @get:JvmName("_getGlobalInfo")
    val globalInfo2: GlobalInfo?
        get(): GlobalInfo? {
            return AppEnvironment.ram.globalInfo
        }

    @get:JvmName("_getUserInfo")
    val userInfo2: UserResponse.UserInfo2?
        get(): UserResponse.UserInfo2? {
            return userService.getUserInfo()
        }

    @get:JvmName("_getUserResponse")
    val userResponse2: UserResponse?
        get(): UserResponse? {
            return userService.getUserResponse()
        }

    @get:JvmName("_isBindPhone")
    val isBindPhone2: Boolean
        get(): Boolean {
            return userService.isBindPhone()
        }

    @get:JvmName("_isFirstLogin")
    val isFirstLogin2: Boolean
        get(): Boolean {
            return userService.isFirstLogin()
        }

    @get:JvmName("_isFirstStart")
    val isFirstStart2: Boolean
        get(): Boolean {
            return userService.isFirstStart()
        }

    @get:JvmName("_isLogin")
    val isLogin2: Boolean
        get(): Boolean {
            return userService.isLogin()
        }

    @get:JvmName("_isSafePrivacyClicked")
    val isSafePrivacyClicked2: Boolean
        get(): Boolean {
            return userService.isSafePrivacyClicked()
        }

    /**
     * Unlike the login flags, these settings come from AppEnvironment.local, not the user service.
     */
    @get:JvmName("_isShake")
    val isShake2: Boolean
        get(): Boolean {
            return AppEnvironment.local.isShake()
        }

    @get:JvmName("_isVoice")
    val isVoice2: Boolean
        get(): Boolean {
            return AppEnvironment.local.isVoice()
        }

    @JvmName("_loginByOneKeyLogin")
    fun loginByOneKeyLogin2(context: Context, isOpenDialog: Boolean): Boolean {
        return userService.loginByOneKeyLogin(context, isOpenDialog)
    }

    fun getPrivacyIntent(activity: Activity): Intent? {
        return userService.privacyIntent(activity)
    }

    /**
     * Java sees this as _putSafePrivacyClicked, not setSafePrivacyClicked.
     */
    @JvmName("_putSafePrivacyClicked")
    fun setSafePrivacyClicked(clicked: Boolean) {
        userService.putSafePrivacyClicked(clicked)
    }

    @JvmName("_putShake")
    fun setShake(shake: Boolean) {
        AppEnvironment.local.putShake(shake)
    }

    @JvmName("_putUnlockCheckSuccessTime")
    fun setUnlockCheckSuccessTime(time: Long) {
        userService.putUnlockCheckSuccessTime(time)
    }

    @JvmName("_putVoice")
    fun setVoice(voice: Boolean) {
        AppEnvironment.local.putVoice(voice)
    }

    @JvmName("_setFirstLogin")
    fun setFirstLogin2(firstLogin: Boolean) {
        userService.setFirstLogin(firstLogin)
    }
    @JvmName("_setGlobalInfo")
    fun setGlobalInfo2(globalInfo: GlobalInfo) {
        // The passed object is stored first. It is then replaced by the ModelConverter.convert
        // result only when that result is not null; otherwise the original stays.
        AppEnvironment.ram.globalInfo = globalInfo
        val g= ModelConverter.convert(globalInfo,GlobalInfo::class.java)
        if (g != null){
            AppEnvironment.ram.globalInfo = g
        }

    }


}
