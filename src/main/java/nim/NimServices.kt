package nim

import app.userinfo.UserInfoProvider
import callback.RequestCallback2
import com.netease.nimlib.sdk.uinfo.model.UserInfo

/**
 * Facade of the IM UI layer: the signed-in IM account and where user infos come from. Until the
 * IM start-up sets a provider, no user info is known.
 */
object NimServices {
    private var account: String? = null
    private var userInfoProvider: UserInfoProvider<UserInfo>? = null

    private val noUserInfo = object : UserInfoProvider<UserInfo> {
        override fun getUserInfo(account: String?): UserInfo? = null
        override fun getUserInfo(accounts: MutableList<String>?): MutableList<UserInfo> = ArrayList()
        override fun getUserInfoAsync(account: String?, callback: RequestCallback2<UserInfo>?) {
            callback?.onFailed(404)
        }

        override fun getUserInfoAsync(accounts: MutableList<String>?, callback: RequestCallback2<MutableList<UserInfo>>?) {
            callback?.onFailed(404)
        }
    }

    @JvmStatic
    fun getAccount(): String? = account

    @JvmStatic
    fun setAccount(account: String?) {
        this.account = account
    }

    @JvmStatic
    fun getUserInfoProvider(): UserInfoProvider<UserInfo> = userInfoProvider ?: noUserInfo

    @JvmStatic
    fun setUserInfoProvider(provider: UserInfoProvider<UserInfo>?) {
        userInfoProvider = provider
    }
}
