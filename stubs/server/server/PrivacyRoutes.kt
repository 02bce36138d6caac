// The stand-in backend's privacy policy: the policy in force (its date is its version) comes with the user info
// (user/user_info: privacyArr and whether the account agreed to it), and user/agreePrivacyAgreement records that the
// account agreed to it. An account agreed to the seed's policy when it signed up. Seed: "privacyPolicy".
package server

import server.StubServer.Companion.javaOk

object PrivacyRoutes {
    @Volatile private var content = ""
    @Volatile private var time = ""
    private var signUpTime = ""

    /** The policy version each account agreed to last, by uid. */
    private val agreed = HashMap<String, String>()

    /** Puts a newer policy in force, dated [newTime]. */
    fun publish(newContent: String, newTime: String) {
        content = newContent
        time = newTime
    }

    /** The policy version the account agreed to. */
    fun agreedVersion(uid: String): String = synchronized(agreed) { agreed[uid] ?: signUpTime }

    fun register(s: StubServer) {
        val seed = s.seed.getJSONObject("privacyPolicy")
        publish(seed.getString("content"), seed.getString("time"))
        signUpTime = time
        synchronized(agreed) { agreed.clear() }

        // UserInfoCmd: the account's user info in the shape of UserResponse.
        s.route("POST", "java/user/user_info") { call ->
            val account = SettingsRoutes.account(call)
            javaOk(mapOf(
                "uid" to account.uid,
                "userInfo" to mapOf(
                    "uid" to account.uid, "phone" to account.phone, "countryCode" to account.countryCode,
                    "privacyAgreementStatus" to if (agreedVersion(account.uid) == time) 1 else 0,
                    "privacyArr" to mapOf("content" to content, "time" to time)
                ) + MineRoutes.profile(account.uid)
            ))
        }
        s.route("GET", "java/user/agreePrivacyAgreement") { call ->
            synchronized(agreed) { agreed[call.params["uid"].orEmpty()] = time }
            javaOk(null)
        }
    }
}
