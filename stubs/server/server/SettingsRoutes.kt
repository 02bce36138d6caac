// The stand-in backend's endpoints of the account settings screens of the "my" tab: the password state of a phone
// (phone_detection), the password check before a phone change, the SMS code and the phone change itself, WeChat and
// QQ bind and unbind, logout, account cancellation (forbid_login), and the country calling codes. Accounts are kept
// in memory by uid (the common param the app sends with each call, or the session cookie that a login sets); one the
// server has not seen starts with no phone, password or binding. Seed: "settings" (accounts and countries).
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok
import java.util.concurrent.ThreadLocalRandom

object SettingsRoutes {
    /** An account as the server keeps it; passwd is the MD5 the app sends (CheckPwd), in hex of either case. */
    class Account(val uid: String) {
        @Volatile var phone: String = ""
        @Volatile var countryCode: String = "0086"
        @Volatile var passwd: String = ""
        @Volatile var bindWeixin = 0
        @Volatile var bindQq = 0
        @Volatile var loggedOut = false
        @Volatile var cancelled = false
        /** The session token of the last login; empty when logged out (see LoginRoutes). */
        @Volatile var token: String = ""
        /** Logins so far: the first one is answered as a first login. */
        @Volatile var logins = 0
        /** What the profile collection sent, by data type (gener, age, consultAttention). */
        val profile = LinkedHashMap<String, String>()
    }

    val accounts = LinkedHashMap<String, Account>()

    /** The last SMS code sent to each phone number. */
    val codes = LinkedHashMap<String, String>()

    fun register(s: StubServer) {
        val settings = s.seed.getJSONObject("settings")
        synchronized(accounts) {
            accounts.clear()
            codes.clear()
            settings.getJSONArray("accounts").forEach {
                val a = it as JSONObject
                accounts[a.getString("uid")] = Account(a.getString("uid")).apply {
                    phone = a.getString("phone") ?: ""
                    countryCode = a.getString("countryCode") ?: "0086"
                    passwd = a.getString("passwd") ?: ""
                    bindWeixin = a.getIntValue("bindWeixin")
                    bindQq = a.getIntValue("bindQq")
                }
            }
        }

        // PhoneCheckResponse: whether the phone has an account and a password.
        s.route("GET", "javadomain/api/client/login/v1/phone_detection") { call ->
            val account = byPhone(call.params["phone"].orEmpty())
            javaOk(mapOf("hasPwd" to if (account != null && account.passwd.isNotEmpty()) 1 else 0,
                "isDoctor" to 0, "isRegistered" to if (account != null) 1 else 0))
        }
        s.route("GET", "javadomain/api/client/login/v1/get_country_code_list") { javaOk(settings.getJSONArray("countries")) }

        // PasswordCheckResponse: the password the user typed (MD5) against the account's.
        s.route("POST", "api/user/chkin-pass") { call ->
            val account = account(call)
            if (account.passwd.isNotEmpty() && account.passwd.equals(call.params["passwd"], ignoreCase = true)) ok(mapOf("result" to 1))
            else fail(100, "密码错误")
        }
        // CodeParam: a new code for the phone, kept until it is used; a withdrawal's has 4 digits.
        s.route("POST", "api/user/chk-code") { call ->
            val withdraw = call.params["smsAction"] == "withdraw"
            val phone = call.params["userName"].orEmpty()
            if (phone.isEmpty()) fail(100, "手机号不能为空")
            else {
                synchronized(accounts) { codes[phone] = if (withdraw) ThreadLocalRandom.current().nextInt(1000, 10000).toString() else ThreadLocalRandom.current().nextInt(100000, 1000000).toString() }
                ok(emptyMap<String, Any>())
            }
        }
        // ChangePhone: the code sent to the new phone must match; a phone of another account is refused.
        s.route("POST", "api/user/replace-mob") { call ->
            val phone = call.params["userName"].orEmpty()
            val account = account(call)
            synchronized(accounts) {
                val owner = accounts.values.firstOrNull { it.phone == phone }
                when {
                    codes[phone] == null || codes[phone] != call.params["vcode"] -> fail(100, "验证码错误")
                    owner != null && owner !== account -> fail(100, "该手机号已被绑定")
                    else -> {
                        codes.remove(phone)
                        account.phone = phone
                        account.countryCode = call.params["country_code"] ?: account.countryCode
                        ok(emptyMap<String, Any>())
                    }
                }
            }
        }
        // BindWX / BindQQ: success is code 0.
        s.route("POST", "api/user/bind-wx") { call ->
            if (call.params["openid"].isNullOrEmpty()) fail(100, "授权失败") else { account(call).bindWeixin = 1; ok(emptyMap<String, Any>()) }
        }
        s.route("POST", "api/user/bind-qq") { call ->
            if (call.params["openid"].isNullOrEmpty()) fail(100, "授权失败") else { account(call).bindQq = 1; ok(emptyMap<String, Any>()) }
        }
        // UnBindThirdLoginParam: type 1 WeChat, 2 QQ; the login service answers code 200.
        s.route("POST", "login/login/v2/unbind_wechat_qq") { call ->
            val account = account(call)
            when (call.params["type"]) {
                "1" -> { account.bindWeixin = 0; javaOk(emptyMap<String, Any>()) }
                "2" -> { account.bindQq = 0; javaOk(emptyMap<String, Any>()) }
                else -> fail(100, "参数错误")
            }
        }
        s.route("POST", "api/api/client/login/v1/logout") { call ->
            account(call).apply { loggedOut = true; token = "" }
            ok(emptyMap<String, Any>())
        }
        // UserForbidLoginParam: the account is cancelled and can't log in again; data true.
        s.route("POST", "login/api/user/forbid_login") { call -> account(call).cancelled = true; javaOk(true) }
    }

    /**
     * The uid that the call carries: its common param, else the account whose session token is the call's (its
     * accessToken param or "session" cookie, set by a login, see LoginRoutes), else the uid header; "0" for none.
     */
    fun uid(call: StubServer.Call): String = call.params["uid"]?.takeIf { it.isNotEmpty() && it != "0" }
        ?: LoginRoutes.signedIn(call)?.uid ?: call.headers["uid"]?.takeIf { it.isNotEmpty() } ?: "0"

    /** The account of the uid that the call carries; created when new. */
    fun account(call: StubServer.Call): Account {
        val uid = uid(call)
        return synchronized(accounts) { accounts.getOrPut(uid) { Account(uid) } }
    }

    fun byPhone(phone: String): Account? =
        if (phone.isEmpty()) null else synchronized(accounts) { accounts.values.firstOrNull { it.phone == phone } }
}
