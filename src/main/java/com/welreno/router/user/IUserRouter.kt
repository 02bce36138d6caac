/*
 * Declares an ARouter provider contract for the current user's state. It has getters and setters
 * for the user response, info and settings, login, phone-binding and first-start flags, several
 * stored booleans and times, and Intent builders for login, phone input and privacy screens.
 */
package com.welreno.router.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import app.user3.UserResponse
import app.user3.UserSettings

interface IUserRouter : IProvider {

    /**
     * The getters here return nullable values, so callers must handle a missing user or missing
     * settings.
     */
    fun getUserInfo(): UserResponse.UserInfo2?

    fun getUserResponse(): UserResponse?

    fun setUserResponse(userInfo: UserResponse?)

    fun updateUserInfoSp(userInfo: UserResponse.UserInfo2?)

    fun updateUserSetingSp(userSetting: UserSettings?)

    fun getUserSetting(): UserSettings?

    fun isLogin(): Boolean

    fun isBindPhone(): Boolean

    fun clearUserInfo()

    fun isFirstLogin(): Boolean

    fun setFirstLogin(first: Boolean)

    fun isFirstStart(): Boolean

    fun getChatTeamHisShow(): Boolean

    fun setChatTeamHisShowed(showed: Boolean)

    fun isSafePrivacyClicked(): Boolean

    fun putSafePrivacyClicked(clicked: Boolean)

    /**
     * Both time methods exchange raw Long values, and the interface fixes no unit.
     */
    fun errorAgainTime(): Long

    fun putUnlockCheckSuccessTime(time: Long)

    fun loginWayIntent(context: Context): Intent

    fun inputPhoneIntent(activity: Activity, smsAction: String): Intent

    fun privacyIntent(activity: Activity): Intent

    fun safeTipViewGone(): Boolean

    fun setTrendsSafeTip(status: Boolean)
}
