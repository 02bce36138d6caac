// The stand-in backend's login endpoints: SMS codes for login and for a new password (kept per phone in
// SettingsRoutes.codes, valid for CODE_LIFETIME_MS), login by code (the first login of a phone creates its account),
// login by password, setting a new password with a code, and the profile collection after a first login (topics,
// what the user picked, the new-user page). Each login gives the account a new session token. Seed: "login".
// The older login screens' endpoints (the PHP API, codes from SettingsRoutes' chk-code): whether a phone has an account,
// login by password or code, sign-up, a new password with a code, binding a phone to the signed-in account; and the
// newer API's binding of a phone (bind_phone, with a code from send_login_sms).
package server

import com.alibaba.fastjson.JSONObject
import server.SettingsRoutes.Account
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom

object LoginRoutes {
    const val CODE_LIFETIME_MS = 5 * 60 * 1000L

    /** When the code in SettingsRoutes.codes was sent, per phone. */
    private val sentAt = HashMap<String, Long>()

    /** The last code sent to the phone, as the user would read it from the SMS. */
    fun lastCode(phone: String): String? = synchronized(SettingsRoutes.accounts) { SettingsRoutes.codes[phone] }

    /** Makes the phone's code as old as one sent before its lifetime. */
    fun expireCode(phone: String) {
        synchronized(SettingsRoutes.accounts) { sentAt[phone] = System.currentTimeMillis() - CODE_LIFETIME_MS - 1 }
    }

    fun register(s: StubServer) {
        val seed = s.seed.getJSONObject("login")
        synchronized(SettingsRoutes.accounts) { sentAt.clear() }

        s.route("GET", "javadomain/api/client/login/v1/send_login_sms") { call -> sendCode(call.params["phone"].orEmpty()) }
        s.route("GET", "login/login/v2/send_reset_sms") { call -> sendCode(call.params["phone"].orEmpty()) }

        // PhoneLoginCodeParam: a right, fresh code logs in; an unknown phone gets a new account.
        s.route("POST", "javadomain/api/client/login/v1/login_sms") { call ->
            val phone = call.params["phoneNumber"].orEmpty()
            checkCode(phone, call.params["code"]) ?: synchronized(SettingsRoutes.accounts) {
                SettingsRoutes.codes.remove(phone)
                val account = SettingsRoutes.byPhone(phone) ?: newAccount(phone, call.params["countryCode"] ?: "0086")
                javaOk(login(account, call))
            }
        }
        // PhoneLoginPwdParam: the MD5 of the password the user typed.
        s.route("POST", "javadomain/api/client/login/v1/login_pwd") { call ->
            val account = SettingsRoutes.byPhone(call.params["phoneNumber"].orEmpty())
            when {
                account == null -> fail(100, "该手机号未注册")
                account.passwd.isEmpty() || !account.passwd.equals(call.params["password"], ignoreCase = true) -> fail(100, "密码错误")
                else -> javaOk(login(account, call))
            }
        }
        // The code is checked before the new password is asked for; it stays valid for reset_pwd.
        s.route("GET", "login/login/v2/pre_check_reset_sms") { call ->
            checkCode(call.params["phone"].orEmpty(), call.params["code"]) ?: javaOk(emptyMap<String, Any>())
        }
        // PhoneResetPwdParam: the code again and the new password's MD5; the user is logged in with it.
        s.route("POST", "login/login/v2/reset_pwd") { call ->
            val phone = call.params["phoneNumber"].orEmpty()
            checkCode(phone, call.params["code"]) ?: synchronized(SettingsRoutes.accounts) {
                SettingsRoutes.codes.remove(phone)
                val account = SettingsRoutes.byPhone(phone) ?: newAccount(phone, call.params["countryCode"] ?: "0086")
                account.passwd = call.params["newPassword"].orEmpty()
                javaOk(login(account, call))
            }
        }

        // ExistParam: isExist 1 when the phone has an account.
        s.route("POST", "api/user/phone-exist") { call ->
            ok(mapOf("isExist" to if (SettingsRoutes.byPhone(call.params["userName"].orEmpty()) != null) 1 else 0))
        }
        // LoginParam: the password's MD5, or the code sent to the phone.
        s.route("POST", "api/user/user") { call ->
            val phone = call.params["userName"].orEmpty()
            val account = SettingsRoutes.byPhone(phone)
            when {
                call.params["vcode"] != null -> phpCode(phone, call.params["vcode"]) ?: synchronized(SettingsRoutes.accounts) {
                    ok(login(account ?: newAccount(phone, call.params["country_code"] ?: "0086"), call))
                }
                account == null -> fail(100, "该手机号未注册")
                account.passwd.isEmpty() || !account.passwd.equals(call.params["passwd"], ignoreCase = true) -> fail(100, "密码错误")
                else -> ok(login(account, call))
            }
        }
        // RegisterParam: a new account for the phone with the password.
        s.route("POST", "api/user/reg") { call ->
            val phone = call.params["userName"].orEmpty()
            phpCode(phone, call.params["vcode"]) ?: synchronized(SettingsRoutes.accounts) {
                if (SettingsRoutes.byPhone(phone) != null) fail(100, "该手机号已注册")
                else {
                    newAccount(phone, call.params["country_code"] ?: "0086").passwd = call.params["passwd"].orEmpty()
                    ok(emptyMap<String, Any>())
                }
            }
        }
        // ForgetParam: the new password's MD5 for the phone's account.
        s.route("POST", "api/user/forget") { call ->
            val phone = call.params["userName"].orEmpty()
            val account = SettingsRoutes.byPhone(phone)
            if (account == null) fail(100, "该手机还未注册")
            else phpCode(phone, call.params["vcode"]) ?: run {
                account.passwd = call.params["passwd"].orEmpty()
                ok(emptyMap<String, Any>())
            }
        }
        // BindPhoneParam: the phone (and the password's MD5, when one was typed) for the signed-in account; a phone that
        // has an account already signs in to that one.
        s.route("POST", "api/user/bind-phone") { call ->
            val phone = call.params["userName"].orEmpty()
            phpCode(phone, call.params["vcode"]) ?: synchronized(SettingsRoutes.accounts) {
                val owner = SettingsRoutes.byPhone(phone)
                val account = SettingsRoutes.account(call)
                if (owner != null && owner !== account) ok(login(owner, call))
                else {
                    account.phone = phone
                    account.countryCode = call.params["country_code"] ?: account.countryCode
                    if (call.params["passwd"] != EMPTY_MD5) account.passwd = call.params["passwd"].orEmpty()
                    ok(emptyMap<String, Any>())
                }
            }
        }
        // BindPhoneJavaParam: the phone for the account of the uid.
        s.route("POST", "javadomain/login/v2/bind_phone") { call ->
            val phone = call.params["phoneNumber"].orEmpty()
            checkCode(phone, call.params["verifyCode"]) ?: synchronized(SettingsRoutes.accounts) {
                val account = SettingsRoutes.account(call)
                if (SettingsRoutes.byPhone(phone).let { it != null && it !== account }) fail(100, "该手机号已被绑定")
                else {
                    account.phone = phone
                    account.countryCode = call.params["countryCode"] ?: "0086"
                    javaOk(emptyMap<String, Any>())
                }
            }
        }

        s.route("GET", "java/cate/list-parentId") { javaOk(seed.getJSONArray("categories")) }
        // UserInfoCollectUploadParam: {userInfoList: [{content, userInfoType}]}, kept in the account's profile.
        s.route("POST", "java/user/collect/submit") { call ->
            val account = signedIn(call) ?: return@route fail(401, "请重新登录")
            call.json?.getJSONArray("userInfoList").orEmpty().forEach {
                val item = it as JSONObject
                synchronized(account.profile) { account.profile[item.getString("userInfoType")] = item.getString("content") }
            }
            javaOk(emptyMap<String, Any>())
        }
        s.route("POST", "java/user/getNewUserJumpUrl") { javaOk(s.url + "h5/new-user") }
    }

    private fun sendCode(phone: String): Map<String, Any?> {
        if (phone.isEmpty()) return fail(100, "手机号不能为空")
        synchronized(SettingsRoutes.accounts) {
            SettingsRoutes.codes[phone] = ThreadLocalRandom.current().nextInt(100000, 1000000).toString()
            sentAt[phone] = System.currentTimeMillis()
        }
        return javaOk(emptyMap<String, Any>())
    }

    /** The refusal of a wrong or expired code, or null when the code is the phone's fresh one. */
    private fun checkCode(phone: String, code: String?): Map<String, Any?>? = synchronized(SettingsRoutes.accounts) {
        when {
            code.isNullOrEmpty() || SettingsRoutes.codes[phone] != code -> fail(100, "验证码错误")
            System.currentTimeMillis() - (sentAt[phone] ?: 0L) > CODE_LIFETIME_MS -> fail(100, "验证码已过期，请重新获取")
            else -> null
        }
    }

    /** The MD5 of an empty password: the bind screen sends it when it asks for none. */
    private const val EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e"

    /** As checkCode for a code from chk-code (which keeps no sending time): the refusal of a wrong one, else null and the code is used. */
    private fun phpCode(phone: String, code: String?): Map<String, Any?>? = synchronized(SettingsRoutes.accounts) {
        if (code.isNullOrEmpty() || SettingsRoutes.codes[phone] != code) fail(100, "验证码错误") else { SettingsRoutes.codes.remove(phone); null }
    }

    private fun newAccount(phone: String, countryCode: String): Account {
        val uid = ((SettingsRoutes.accounts.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 10000) + 1).toString()
        return Account(uid).apply { this.phone = phone; this.countryCode = countryCode }.also { SettingsRoutes.accounts[uid] = it }
    }

    /** The account whose session the call's token (the common param, else the session cookie) belongs to. */
    fun signedIn(call: StubServer.Call): Account? {
        val token = call.params["accessToken"]?.takeIf { it.isNotEmpty() }
            ?: call.headers["cookie"]?.split(";")?.map { it.trim() }?.firstOrNull { it.startsWith("session=") }?.substringAfter("=")
        return if (token.isNullOrEmpty()) null
        else synchronized(SettingsRoutes.accounts) { SettingsRoutes.accounts.values.firstOrNull { it.token == token } }
    }

    /** A new session for the account, in the shape of UserResponse; the token also goes out as the session cookie. */
    private fun login(account: Account, call: StubServer.Call): Map<String, Any?> {
        account.logins++
        account.loggedOut = false
        account.token = UUID.randomUUID().toString().replace("-", "")
        call.answerHeaders["Set-Cookie"] = "session=" + account.token + "; Path=/"
        return mapOf(
            "uid" to account.uid, "accessToken" to account.token, "firstLogin" to if (account.logins == 1) 1 else 0,
            "hxpwd" to "im-" + account.uid,
            "userInfo" to mapOf(
                "uid" to account.uid, "accessToken" to account.token, "phone" to account.phone,
                "countryCode" to account.countryCode, "bindPhone" to 1, "nickName" to "User " + account.uid.takeLast(4),
                "bindWeixin" to account.bindWeixin, "bindQq" to account.bindQq, "userType" to 0
            )
        )
    }
}
