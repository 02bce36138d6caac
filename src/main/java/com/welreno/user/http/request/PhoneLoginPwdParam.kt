/*
 * Mutable phone and password fields; type defaults to 2 and gatewayUrl may be omitted.
 */
package com.welreno.user.http.request

data class PhoneLoginPwdParam(
    var password: String,
    var countryCode: String,
    var phoneNumber: String,
    var gatewayUrl: String = "",
    var type: Int = 2
)
