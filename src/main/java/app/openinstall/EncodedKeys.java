/*
 * Holds string constants stored as Base64 and decoded once, at class initialisation, through
 * Base64Util.decodeBase64 with default flags. A constant that fails to decode keeps its encoded
 * text.
 */
package app.openinstall;

import android.util.Base64;

/**
 * Base64 编码保存的关键字符串，使用时解码。
 */
public class EncodedKeys {

    public static final String encodedA = Base64Util.decodeBase64("cGxhdGZvcm1JZA==", Base64.DEFAULT);
    public static final String encodedB = Base64Util.decodeBase64("d2VjaGF0", Base64.DEFAULT);
    public static final String encodedC = Base64Util.decodeBase64("cXpvbmVfbQ==", Base64.DEFAULT);
    public static final String encodedD = Base64Util.decodeBase64("LW9wZW5pbnN0YWxsLXBiLQ==", Base64.DEFAULT);
    public static final String encodedE = Base64Util.decodeBase64("LW9wZW5pbnN0YWxsLXl5Yi0=", Base64.DEFAULT);

}
