/*
 * Phone-binding request that keeps the password only as its MD5 string, hashed during
 * construction.
 */
package com.welreno.user.http.request

import app.net.common.EncryptUtils

data class BindPhoneParam(val country_code:String,val userName: String, val vcode: String, var passwd:String){
    init {
        // copy() runs this again and hashes the stored hash.
        passwd = EncryptUtils.encryptMD5ToString(passwd)
    }
}
