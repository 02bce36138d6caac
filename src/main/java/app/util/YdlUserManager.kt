/*
 * Keeps one Gson-written JSON entry per uid, with the uid as key, in the store named by PREFS
 * through PrefsHelper. The one instance comes from getInstance, and readers get non-null strings
 * whatever was stored.
 */
package app.util

import com.google.gson.Gson

/**
 * Names and avatars of the users the app has met (the signed-in user, the doctors of its chats), by
 * uid, kept across starts. The IM layer shows them for chat partners.
 */
class YdlUserManager private constructor() {

    class YDLUser(val uid: String, val nickName: String, val avatar: String)

    /**
     * The stored shape; its fields stay nullable because saveYDLUser passes nulls through.
     */
    private class Saved(val nickName: String?, val avatar: String?)

    private val gson = Gson()

    /** Stores or replaces the user's name and avatar; a null uid is ignored. */
    fun saveYDLUser(uid: String?, nickName: String?, avatar: String?) {
        if (uid == null) return
        PrefsHelper.putStringInPrefs(PREFS, uid, gson.toJson(Saved(nickName, avatar)))
    }

    /** The stored user; one never stored has an empty name and avatar. */
    fun getUser(uid: String?): YDLUser {
        val json = if (uid == null) "" else PrefsHelper.getStringFromPrefs(PREFS, uid)
        // An empty string counts as never stored.
        val saved = if (json.isEmpty()) null else gson.fromJson(json, Saved::class.java)
        // getUser(null) gives a user whose uid, name and avatar are all empty.
        return YDLUser(uid ?: "", saved?.nickName ?: "", saved?.avatar ?: "")
    }

    companion object {
        private const val PREFS = "ydl_users"
        private val instance = YdlUserManager()

        @JvmStatic
        fun getInstance(): YdlUserManager = instance
    }
}
