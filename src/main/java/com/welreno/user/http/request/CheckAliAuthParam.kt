/*
 * Request pairing a phone number with an SDK version string.
 */
package com.welreno.user.http.request

data class CheckAliAuthParam(var phoneNumber: String, var sdkVersion: String)
