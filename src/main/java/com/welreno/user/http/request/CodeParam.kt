/*
 * Request naming a country code, user name and SMS action.
 */
package com.welreno.user.http.request

data class CodeParam(val country_code:String,val  userName: String, val smsAction: String)
