/*
 * Supplies NIM user info by looking accounts up in YdlUserManager. getUserInfo returns an object
 * that reads the nickname and avatar from the manager on every call, and the message notifier
 * shows the same nickname.
 */
package com.welreno.im.config.provider

import android.content.Context

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.model.UserInfo

import app.util.YdlUserManager

import userinfo.BaseUserInfoProvider

class CustomUserInfoProvider(context: Context) : BaseUserInfoProvider(context) {

    override fun getUserInfo(account: String): UserInfo {
        // Each getter queries YdlUserManager again on every call, so later changes to the user
        // show up without rebuilding this object.
        return object: UserInfo{
            override fun getName(): String {
                return YdlUserManager.getInstance().getUser(account).nickName
            }


            override fun getAvatar(): String  {
                return YdlUserManager.getInstance().getUser(account).avatar
            }

            override fun getAccount(): String {
                return account
            }
        }
    }


    override fun getDisplayNameForMessageNotifier(account: String?,
                                         sessionId: String?,
                                         sessionType: SessionTypeEnum?): String {
        return YdlUserManager.getInstance().getUser(account).nickName
    }
}
