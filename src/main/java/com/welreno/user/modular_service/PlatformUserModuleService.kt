package com.welreno.user.modular_service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import app.user2.UserInfoStore
import common.api.UserInfo2 as PlatformUser

@Route(path = "/user/platformUser")
class PlatformUserModuleService : IPlatformUserModuleService {
    /**
     * Uid, token and hxpwd fall back to empty strings when no user is stored. The nickname and
     * head also fall back to empty strings when the user or its userInfo is missing.
     */
    override fun getUser(): PlatformUser? {
        val mUserInfo = UserInfoStore.getUserInfo()
        val mUserData = PlatformUser(
                mUserInfo?.uid ?: "",
                mUserInfo?.accessToken ?: "",
                mUserInfo?.hxpwd ?: "",
                mUserInfo?.userInfo?.nick_name ?: "",
                mUserInfo?.userInfo?.head ?: ""
        )
        return mUserData
    }

    override fun init(context: Context?) {

    }
}
