/*
 * Mutable phone, country code and code fields; type defaults to 2.
 */
package com.welreno.user.http.request

data class PhoneLoginCodeParam(
    var code: String,
    var countryCode: String,
    var phoneNumber: String,
    var type: Int = 2
)
