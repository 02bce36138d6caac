/*
 * Builds an uppercase MD5 request signature from path, timestamp, a fixed version and the
 * configured secret.
 */
package app.config2;

import app.net.common.EncryptUtils;

public class SignUtil {
    public static String getSign(String biz_path,String timestamp) {
        String str=("path"+biz_path+"timestamp"+timestamp+"version1.0.0").concat(HttpConfig.Companion.getSECRET());
        return EncryptUtils.encryptMD5ToString((str)).toUpperCase();

    }
}
