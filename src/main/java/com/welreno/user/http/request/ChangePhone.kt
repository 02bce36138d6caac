package com.welreno.user.http.request

/**
 * Body of user/replace-mob: the new phone number with its country code and the SMS code sent to it.
 */
data class ChangePhone(val country_code: String, val vcode: String, val userName: String)
