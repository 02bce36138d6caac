/*
 * Request identifying a user by country code and user name.
 */
package com.welreno.user.http.request

data class ExistParam(val country_code: String, val userName: String)
