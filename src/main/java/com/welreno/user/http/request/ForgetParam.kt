/*
 * Request with a verification code and a password that init replaces with its MD5 string.
 */
package com.welreno.user.http.request

import app.net.common.EncryptUtils

data class ForgetParam(val country_code:String,val  userName: String, var passwd: String, val vcode: String){
    init {
        passwd = EncryptUtils.encryptMD5ToString(passwd)
    }
}
