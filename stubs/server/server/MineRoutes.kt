// The stand-in backend's endpoints of the old "mine" tab: profile edits (user/set-info: a field name and its value)
// are kept per account and come back with the user info (see PrivacyRoutes' user/user_info). An avatar (set-info of
// type head, the picture in the part "head") is kept per account and served at its own address (user/head).
package server

import server.StubServer.Companion.ok

object MineRoutes {
    /** The user info field that each set-info field name fills. */
    private val fields = mapOf("nickName" to "nick_name", "gender" to "gender", "birthday" to "birthday",
        "profession" to "profession", "marriage" to "marriage", "home_desc" to "description", "homeBg" to "home_bg")

    /** The profile fields each account set, by uid, named as in the user info. */
    private val profiles = HashMap<String, MutableMap<String, String>>()

    /** The avatar each account uploaded last, by uid. */
    private val heads = HashMap<String, ByteArray>()

    fun profile(uid: String): Map<String, String> = synchronized(profiles) { HashMap(profiles[uid].orEmpty()) }

    fun register(s: StubServer) {
        synchronized(profiles) { profiles.clear(); heads.clear() }

        // UserInfoParam: type (the field) and value; HeadParam: type "head" and the picture as the part "head", whose
        // answer gives the avatar's address.
        s.route("POST", "api/user/set-info") { call ->
            val head = call.files["head"]
            if (call.params["type"] == "head" && head != null) {
                val uid = SettingsRoutes.account(call).uid
                // A new address for each picture, so that no cached copy of the old one is shown.
                val url = s.url + "api/user/head?uid=$uid&v=" + head.contentHashCode()
                synchronized(profiles) { heads[uid] = head; profiles.getOrPut(uid) { HashMap() }["head"] = url }
                return@route ok(mapOf("url" to url))
            }
            val field = fields[call.params["type"].orEmpty()]
            if (field == null) StubServer.fail(100, "参数错误")
            else {
                val uid = SettingsRoutes.account(call).uid
                synchronized(profiles) { profiles.getOrPut(uid) { HashMap() }[field] = call.params["value"].orEmpty() }
                ok(emptyMap<String, Any>())
            }
        }
        s.route("GET", "api/user/head") { call -> synchronized(profiles) { heads[call.params["uid"]] } ?: ByteArray(0) }
    }
}
