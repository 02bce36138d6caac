// The stand-in backend's endpoints of the old "mine" tab: profile edits (user/set-info: a field name and its value)
// are kept per account and come back with the user info (see PrivacyRoutes' user/user_info).
package server

import server.StubServer.Companion.ok

object MineRoutes {
    /** The user info field that each set-info field name fills. */
    private val fields = mapOf("nickName" to "nick_name", "gender" to "gender", "birthday" to "birthday",
        "profession" to "profession", "marriage" to "marriage", "home_desc" to "description", "homeBg" to "home_bg")

    /** The profile fields each account set, by uid, named as in the user info. */
    private val profiles = HashMap<String, MutableMap<String, String>>()

    fun profile(uid: String): Map<String, String> = synchronized(profiles) { HashMap(profiles[uid].orEmpty()) }

    fun register(s: StubServer) {
        synchronized(profiles) { profiles.clear() }

        // UserInfoParam: type (the field) and value.
        s.route("POST", "api/user/set-info") { call ->
            val field = fields[call.params["type"].orEmpty()]
            if (field == null) StubServer.fail(100, "参数错误")
            else {
                val uid = SettingsRoutes.account(call).uid
                synchronized(profiles) { profiles.getOrPut(uid) { HashMap() }[field] = call.params["value"].orEmpty() }
                ok(emptyMap<String, Any>())
            }
        }
    }
}
