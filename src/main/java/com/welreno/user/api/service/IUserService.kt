/*
 * Declares, as an ARouter IProvider, the user-module service: login and binding entry points,
 * version checks, the privacy dialog, and flags, times and cached user data kept behind get/set
 * pairs. Methods returning an Intent only build it, so the caller must start it, while the Unit
 * methods act directly or report back through a listener. Each getter reads what the matching
 * setter stored in the implementation, so a getter called before its setter returns whatever the
 * implementation uses when nothing is stored, such as null for the nullable ones.
 */
package com.welreno.user.api.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import listener.SecretDataListener
import listener.UserInfoListener
import listener.UpdateVersionListener

import app.user3.UserResponse
import app.user3.UserSettings

import com.alibaba.android.arouter.facade.template.IProvider

interface IUserService : IProvider {
    /**
     * Returns the Intent rather than starting it; the caller launches it, and smsAction is handed
     * to the target page as given.
     */
    fun inputPhoneIntent(activity: Activity, smsAction: String) : Intent
    fun loginByOneKeyLogin(context: Context, isOpenDialog: Boolean) : Boolean
    fun loginWayIntent(context: Context) : Intent
    fun privacyIntent(activity: Activity): Intent
    /**
     * The outcome arrives through UpdateVersionListener, not a return value, so callers must not
     * treat the call returning as the check being done.
     */
    fun checkUpVersion(activity: Activity, listener: UpdateVersionListener)
    fun wxBindToInputhonePage(activity: Activity)
    fun getMineFragment() : Fragment
    fun getSecretDataApi(activity: Activity, listener: SecretDataListener)
    fun getSecretPageRequestOkCode(): Int
    fun isLogin() : Boolean
    fun isFirstLogin(): Boolean
    fun setFirstLogin(first: Boolean)
    fun isFirstStart(): Boolean
    /**
     * Stores a Long that getRedPocketTime reads back, letting callers compare it with a later time
     * of the same unit.
     */
    fun putRedPocketTime(time: Long)
    fun getRedPocketTime() : Long
    fun errorAgainTime() : Long
    fun putUnlockCheckSuccessTime(time: Long)
    fun showPrivacyDialog()
    fun setChannelId()

    fun putSafePrivacyClicked(clicked: Boolean)
    fun isSafePrivacyClicked() : Boolean
    fun shouldShowFingerPage(activity: Activity)
    fun shouldShowFingerPageFromKill(activity: Activity, isSplashActivity: Boolean)
    fun hasPrivacyDialog(): Boolean
    fun privacyDialogIsShow(): Boolean
    fun initPrivacyDialog(activity: Activity, content: String, time: String)
    fun logoutlearLocal()
    /**
     * 登录，界面更新
     */
    fun updateUI(fragment: Fragment)

    /***
     * 是否已经绑定手机号
     */
    fun isBindPhone() : Boolean

    /***
     * 未绑定的,跳到下一个页面
     */
    fun startFromGuide(context: Context, isBindPhone :Boolean, isFromGudile : Boolean)

    /*
     *首次登录,先请求数据
     */
    fun getUserInfoFromApi(listener : UserInfoListener)
    /**
     * 本地添加
     */
    fun setUserInfo(userInfo :UserResponse.UserInfo2?)

    /**
     * clearUserInfo and setUserInfo write the value getUserInfo reads back, which is nullable, so
     * callers must handle the logged-out or never-set case.
     */
    fun clearUserInfo()
    fun getUserInfo(): UserResponse.UserInfo2?
    fun getUserResponse(): UserResponse?
    fun setUserResponse(userInfo: UserResponse?)

    /**
     * 输出个人信息
     */
    fun updateUserInfoSp(userInfo :UserResponse.UserInfo2?)

    fun safeTipViewGone() : Boolean
    fun setTrendsSafeTip(status: Boolean)
    /**
     *主页面的聊天团队是否显示过
     */
    fun getChatTeamHisShow() : Boolean

    /**
     *设置聊天团队显示过
     */
    fun setChatTeamHisShowed(showed: Boolean)

    /**
     * Pairs with getUserSetting, which hands back the last UserSettings stored here, possibly
     * null.
     */
    fun updateUserSetingSp(userSetting : UserSettings?)
    fun getUserSetting() : UserSettings?

    /***
     * 是否有更新版本
     */
    fun hasUpdate() : Boolean

    fun loginUtilsLogout()

}
