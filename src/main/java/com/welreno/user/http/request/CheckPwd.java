/*
 * Request body whose constructor keeps only EncryptUtils' MD5 string of the password.
 */
package com.welreno.user.http.request;

import app.net.common.EncryptUtils;

public class CheckPwd {
    public CheckPwd(String pwd) {

        passwd = EncryptUtils.encryptMD5ToString(pwd);
    }

    public String passwd;
}
