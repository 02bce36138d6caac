/*
 * Every form ends in the single-account getUserInfo, so an override of that method also changes
 * the list and async forms. The async forms do no background work: the callback runs at once on
 * the caller's thread.
 */
package userinfo

import android.content.Context
import app.userinfo.UserInfoProvider
import callback.RequestCallback2
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.UserInfo

/**
 * The default source of IM user infos: the profiles the IM SDK holds. Subclasses take them from
 * elsewhere by overriding getUserInfo(account); the list and async forms go through it.
 */
open class BaseUserInfoProvider(protected val context: Context) : UserInfoProvider<UserInfo> {

    override fun getUserInfo(account: String): UserInfo? =
        NIMClient.getService(UserService::class.java).getUserInfo(account)

    override fun getUserInfo(accounts: List<String>): List<UserInfo> = accounts.mapNotNull { getUserInfo(it) }

    override fun getUserInfoAsync(account: String, callback: RequestCallback2<UserInfo>?) {
        val info = getUserInfo(account)
        // A found info gives success with code 200; a missing one gives failure, a null info and
        // code 404.
        callback?.onResult(info != null, info, if (info != null) 200 else 404)
    }

    override fun getUserInfoAsync(accounts: List<String>, callback: RequestCallback2<List<UserInfo>>?) {
        // Always reported as success. Accounts with no info are dropped, so the list can be
        // shorter than the request and its positions need not match.
        callback?.onResult(true, getUserInfo(accounts), 200)
    }

    /** The name a message notification shows for its sender. */
    open fun getDisplayNameForMessageNotifier(account: String?, sessionId: String?, sessionType: SessionTypeEnum?): String? =
        account?.let { getUserInfo(it)?.name }
}
