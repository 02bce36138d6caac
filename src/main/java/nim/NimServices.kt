/*
 * Holds process-wide IM state in one Kotlin object: the signed-in account, the user-info provider,
 * the ear-mode preference, the two filters, the session listener and the observer lists. login
 * wraps the SDK's AuthService login and returns the same future, so callers can still abort it.
 * getUserInfoProvider never returns null, because a built-in fallback answers until a real
 * provider is set. Team lookups read TeamDataCache or query TeamService, and SDK callbacks are
 * turned into RequestCallback2 calls of the form (success, value, code).
 */
package nim

import app.userinfo.AccountListObserver
import app.userinfo.UserInfoProvider
import app.util.PrefsHelper
import cache.TeamDataCache
import callback.RequestCallback2
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import ea.MessageFilter
import ea.SessionFilter
import event.AppConfig
import friend.FriendObserver
import teams.TeamMemberObserver
import teams.TeamObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Facade of the IM UI layer: the signed-in IM account and where user infos come from. Until the
 * IM start-up sets a provider, no user info is known.
 */
object NimServices {
    /**
     * Null until a login succeeds or setAccount is called; reset puts it back to null.
     */
    private var account: String? = null
    /**
     * Null means the noUserInfo fallback is served instead.
     */
    private var userInfoProvider: UserInfoProvider<UserInfo>? = null

    /**
     * Synchronous lookups give null or a new empty list. Async lookups report failure with code
     * 404 and a null value, and a null callback is skipped.
     */
    private val noUserInfo = object : UserInfoProvider<UserInfo> {
        override fun getUserInfo(account: String?): UserInfo? = null
        override fun getUserInfo(accounts: MutableList<String>?): MutableList<UserInfo> = ArrayList()
        override fun getUserInfoAsync(account: String?, callback: RequestCallback2<UserInfo>?) {
            callback?.onResult(false, null, 404)
        }

        override fun getUserInfoAsync(accounts: MutableList<String>?, callback: RequestCallback2<MutableList<UserInfo>>?) {
            callback?.onResult(false, null, 404)
        }
    }

    @JvmStatic
    fun getAccount(): String? = account

    @JvmStatic
    fun setAccount(account: String?) {
        this.account = account
    }

    /**
     * Passing null to setUserInfoProvider brings the fallback back.
     */
    @JvmStatic
    fun getUserInfoProvider(): UserInfoProvider<UserInfo> = userInfoProvider ?: noUserInfo

    @JvmStatic
    fun setUserInfoProvider(provider: UserInfoProvider<UserInfo>?) {
        userInfoProvider = provider
    }

    private const val PREFS = "nim_services"
    /**
     * The value is stored as the string "1" or "0", and any other stored value reads as closed.
     */
    private const val KEY_EAR_MODE = "ear_mode"
    private var messageFilter: MessageFilter? = null
    private var notificationFilter: SessionFilter? = null

    /**
     * Logs in to IM; on success the account becomes this facade's account before callback hears of it.
     */
    @JvmStatic
    fun login(info: LoginInfo, callback: RequestCallback<in LoginInfo>?): AbortableFuture<LoginInfo> {
        // The wrapper callback is attached to the very future that is returned to the caller.
        val future = NIMClient.getService(AuthService::class.java).login(info)
        future.setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                setAccount(param.account)
                callback?.onSuccess(param)
            }

            // Failures and exceptions pass through unchanged, and the stored account keeps
            // whatever value it had before.
            override fun onFailed(code: Int) {
                callback?.onFailed(code)
            }

            override fun onException(exception: Throwable) {
                callback?.onException(exception)
            }
        })
        return future
    }

    /** Forgets the signed-in account (the user infos and filters set at start-up stay). */
    @JvmStatic
    fun reset() {
        account = null
    }

    /** Whether voice messages play through the earpiece; kept across starts. */
    @JvmStatic
    fun setEarMode(open: Boolean) {
        PrefsHelper.putStringInPrefs(PREFS, KEY_EAR_MODE, if (open) "1" else "0")
    }

    @JvmStatic
    fun isEarModeOpen(): Boolean = PrefsHelper.getStringFromPrefs(PREFS, KEY_EAR_MODE) == "1"

    /** Messages the filter ignores are left out where messages are forwarded or announced. */
    @JvmStatic
    fun registerMessageFilter(filter: MessageFilter?) {
        // Each call replaces the previous filter; null leaves none.
        messageFilter = filter
    }

    /** Received messages the filter ignores raise no notification. */
    @JvmStatic
    fun registerNotificationFilter(filter: SessionFilter?) {
        notificationFilter = filter
    }

    /** What the chat does on taps on a message's avatar or receipt. */
    @JvmStatic
    var sessionListener: AppConfig? = null

    /** The observers of changes to the profiles of IM accounts (the stand-in SDK reports none). */
    class AccountService {
        /**
         * addIfAbsent keeps one entry per observer, compared by equals, so a repeated register
         * does not add a duplicate. Removing an observer that was never added does nothing.
         */
        private val observers = CopyOnWriteArrayList<AccountListObserver>()

        fun registerObserver(observer: AccountListObserver, register: Boolean) {
            if (register) observers.addIfAbsent(observer) else observers.remove(observer)
        }
    }

    private val accountService = AccountService()

    @JvmStatic
    fun getAccountService(): AccountService = accountService

    /** The observers of team, team member and friend changes (the stand-in SDK reports none). */
    class ChangeObservers {
        /**
         * One list of type Any serves team, team member and friend observers alike.
         */
        private val observers = CopyOnWriteArrayList<Any>()

        private fun toggle(observer: Any, register: Boolean) {
            if (register) observers.addIfAbsent(observer) else observers.remove(observer)
        }

        fun registerTeamDataChangedObserver(observer: TeamObserver, register: Boolean) = toggle(observer, register)

        fun registerTeamMemberDataChangedObserver(observer: TeamMemberObserver, register: Boolean) = toggle(observer, register)

        fun registerObserver(observer: FriendObserver, register: Boolean) = toggle(observer, register)
    }

    private val changeObservers = ChangeObservers()

    /**
     * This returns the same instance as getFriendService, so all three kinds of observer share one
     * list.
     */
    @JvmStatic
    fun getTeamDataService(): ChangeObservers = changeObservers

    @JvmStatic
    fun getFriendService(): ChangeObservers = changeObservers

    /** The teams of the IM SDK: the one its store holds, or fetched with its members. */
    object TeamProvider {
        /**
         * Reads only the local cache, so the result is null when the team is not stored there.
         */
        fun getTeamById(id: String?): Team? = TeamDataCache.getInstance().getTeamById(id)

        /**
         * Asynchronous query; the answer arrives through relay, never as a return value.
         */
        fun fetchTeamById(id: String?, callback: RequestCallback2<Team>) =
            NIMClient.getService(TeamService::class.java).queryTeam(id).setCallback(relay(callback))

        fun fetchTeamMemberList(id: String?, callback: RequestCallback2<MutableList<TeamMember>>) =
            NIMClient.getService(TeamService::class.java).queryMemberList(id).setCallback(relay(callback))

        /**
         * Success maps to (true, value, 200) and failure keeps the SDK's code, so onFailed(408)
         * arrives as (false, null, 408). An exception becomes (false, null, -1) and the Throwable
         * itself is dropped.
         */
        private fun <T> relay(callback: RequestCallback2<T>) = object : RequestCallback<T> {
            override fun onSuccess(param: T) = callback.onResult(true, param, 200)
            override fun onFailed(code: Int) = callback.onResult(false, null, code)
            override fun onException(exception: Throwable) = callback.onResult(false, null, -1)
        }
    }

    @JvmStatic
    fun getTeamProvider(): TeamProvider = TeamProvider
}
