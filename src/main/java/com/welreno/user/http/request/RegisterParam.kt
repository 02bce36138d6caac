/*
 * Registration parameters built on CommonParams; the password is stored only after it has been
 * passed through EncryptUtils.
 */
package com.welreno.user.http.request

import app.net.common.CommonParams
import app.net.common.EncryptUtils

class RegisterParam (country_code:String?, userName: String?, passwd: String?, vcode: String?) : CommonParams() {
    var userName: String? = null
    var country_code: String? = null
    var passwd: String? = null
    var vcode: String? = null

    init {
        this.country_code = country_code
        this.userName = userName
        this.passwd = passwd
        this.vcode = vcode
        // Overwrites the raw passwd assigned just above with the encryptMD5ToString result; a null
        // password is passed in as an empty string.
        this.passwd = EncryptUtils.encryptMD5ToString(this.passwd ?: "")
    }
}
