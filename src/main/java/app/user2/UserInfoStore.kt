/*
 * Holds one in-memory copy each of the user info and the user settings, read lazily from
 * preferences through Gson on the first getter call and replaced on every save. Object getters
 * return the cached value once it is set; the JSON getters serialize the cache or fall back to the
 * raw stored string. Login and phone checks are derived from the cached user info, so in-memory
 * edits affect them at once.
 */
package app.user2

import android.text.TextUtils
import app.user3.UserResponse
import app.user3.UserSettings
import app.util.PrefsHelper
import app.util.YdlUserManager
import com.google.gson.Gson

/**
 * Caches and persists the user info and user settings as JSON.
 */
object UserInfoStore {
    private const val USER_INFO_PREF_NAME = "ydl_user_info"
    private const val USER_INFO_KEY = "ydl_user_info_key"
    private const val USER_SETTING_PREF_NAME = "ydl_user_setting"
    private const val USER_SETTING_KEY = "ydl_user_setting_key"

    private val gson: Gson = Gson()

    /**
     * Exposes the store's single Gson instance to other callers.
     */
    fun getGson(): Gson = gson

    private var cachedUserInfo: UserResponse? = null
    private var cachedUserSetting: UserSettings? = null

    fun getUserInfo(): UserResponse? {
        // Once a value is cached, preferences are not read again until a save sets the cache to
        // null.
        if (cachedUserInfo != null) return cachedUserInfo
        return try {
            val userInfoStr = PrefsHelper.getStringFromPrefs(USER_INFO_PREF_NAME, USER_INFO_KEY)
            val userInfo: UserResponse = gson.fromJson(userInfoStr, UserResponse::class.java)
            cachedUserInfo = userInfo
            userInfo
        } catch (e: Exception) {
            // After a read or parse failure the empty object stays cached, so later calls return
            // it without retrying preferences.
            cachedUserInfo = UserResponse()
            cachedUserInfo
        }
    }

    fun getUserInfoJson(): String? {
        // Serializing the cache means in-memory edits made through updateUserInfo show up here
        // even though they were never written to preferences.
        if (cachedUserInfo != null) {
            return gson.toJson(cachedUserInfo)
        }
        return PrefsHelper.getStringFromPrefs(USER_INFO_PREF_NAME, USER_INFO_KEY)
    }

    fun getUserSettingJson(): String? {
        if (cachedUserSetting != null) {
            return gson.toJson(cachedUserSetting)
        }
        return PrefsHelper.getStringFromPrefs(USER_SETTING_PREF_NAME, USER_SETTING_KEY)
    }

    fun getUserSetting(): UserSettings? {
        if (cachedUserSetting != null) return cachedUserSetting
        return try {
            val settingStr = PrefsHelper.getStringFromPrefs(USER_SETTING_PREF_NAME, USER_SETTING_KEY)
            // For an empty stored value, default settings are written and also placed in the
            // cache.
            if (TextUtils.isEmpty(settingStr)) {
                persistUserSetting(UserSettings())
            }
            val userSetting: UserSettings = gson.fromJson(settingStr, UserSettings::class.java)
            cachedUserSetting = userSetting
            userSetting
        } catch (e: Exception) {
            // This is the default settings just persisted for an empty stored value, or null when
            // nothing was cached.
            cachedUserSetting
        }
    }

    fun isBindPhone(): Boolean {
        val phone = getUserInfo()?.userInfo?.phone
        return !TextUtils.isEmpty(phone)
    }

    fun isLogin(): Boolean {
        try {
            val uid = getUserInfo()?.userInfo?.uid
            // The uid must parse as an integer above zero: "123" gives true, "0" gives false, and
            // "abc" throws NumberFormatException, which the catch turns into false.
            return if (TextUtils.isEmpty(uid)) false else uid?.toInt()?.let { it > 0 }?:false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun persistUserSetting(userseting: UserSettings?) {
        try {
            // The cache is set before serializing and writing, so it keeps the new settings even
            // if the write throws.
            cachedUserSetting = userseting
            PrefsHelper.putStringInPrefs(USER_SETTING_PREF_NAME, USER_SETTING_KEY, gson.toJson(userseting))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveUserInfo(userInfo: UserResponse?) {
        try {
            cachedUserInfo = userInfo
            PrefsHelper.putStringInPrefs(USER_INFO_PREF_NAME, USER_INFO_KEY, gson.toJson(userInfo))
            // The uid is wrapped in double quotes, so 42 is passed as "42" with quotes; a null
            // userInfo passes the text null in quotes and null nick and head.
            YdlUserManager.getInstance().saveYDLUser(
                "\"" + userInfo?.uid + "\"",
                userInfo?.userInfo?.nick_name,
                userInfo?.userInfo?.head)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun saveUserSetting(userseting: UserSettings?) {
        persistUserSetting(userseting)
    }

    fun updateUserInfo(userInfo: UserResponse.UserInfo2?) {
        // Only the in-memory object changes; nothing reaches preferences until a save call, and if
        // loading failed the empty fallback object is the one edited.
        getUserInfo()?.let { it.userInfo = userInfo }
    }

    /** The store itself, for callers that reach it as UserInfoStore.instance. */
    @JvmStatic
    val instance: UserInfoStore
        get() = this
}
