package app.config2;

import com.obtenia.burypointlib.MD5Util;

public class SignUtil {
    public static String getSign(String biz_path,String timestamp) {
        String str=("path"+biz_path+"timestamp"+timestamp+"version1.0.0").concat(HttpConfig.Companion.getSECRET());
        return MD5Util.md5((str)).toUpperCase();

    }
}
