/*
 * Carries login fields, made either directly or through a builder whose lambda sets fields before
 * build copies them into a new LoginParam.
 */
package com.welreno.user.http.request

/**
 * userName: 手机号
 * country_code: 手机区号
 * passwd: 密码，没有则为空
 * login_type: 登录方式，默认为1
 * vcode:验证码，没有则为空
 */
data class LoginParam constructor(
    val country_code: String,
    val userName: String,
    val passwd: String?,
    val login_type: Int = 1,
    val vcode: String?
) {
    class Builder private constructor() {
        lateinit var country_code: String
        lateinit var userName: String
        var passwd: String? = null
        /**
         * Starts at 0, not the constructor default of 1, so builder-made params that never call
         * login_type carry 0.
         */
        var login_type: Int = 0
        var vcode: String? = null

        constructor(init: Builder.() -> Unit) : this() {
            init.invoke(this)
        }

        /**
         * Each setter runs its lambda against this builder, stores the result and returns the
         * builder, so calls chain.
         */
        inline fun country_code(init: Builder.() -> String) = apply { country_code = init.invoke(this) }
        inline fun userName(init: Builder.() -> String) = apply { userName = init.invoke(this) }
        inline fun passwd(init: Builder.() -> String) = apply { passwd = init.invoke(this) }
        inline fun login_type(init: Builder.() -> Int) = apply { login_type = init.invoke(this) }
        inline fun vcode(init: Builder.() -> String) = apply { vcode = init.invoke(this) }
        /**
         * Throws UninitializedPropertyAccessException if country_code or userName was never
         * assigned.
         */
        fun build() = LoginParam(this)
    }

    companion object {
        fun build(init: Builder.() -> Unit) = Builder(init).build()
    }

    private constructor(builder: Builder) : this(
        country_code = builder.country_code,
        userName = builder.userName,
        passwd = builder.passwd,
        login_type = builder.login_type,
        vcode = builder.vcode
    )
}
