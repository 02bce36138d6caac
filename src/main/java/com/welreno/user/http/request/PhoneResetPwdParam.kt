/*
 * Request body for resetting a password by phone, with type defaulting to 2.
 */
package com.welreno.user.http.request

data class PhoneResetPwdParam(
        /***新密码*/
        var newPassword: String,
        /***国家码*/
        var countryCode: String,
        /***验证码*/
        var code: String,
        /***手机号**/
        var phoneNumber: String,
        //类型
        var type:Int = 2
)
