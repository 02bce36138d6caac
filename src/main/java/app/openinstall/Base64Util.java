/*
 * Converts strings to and from Base64 text through UTF-8 bytes, using Android's Base64 with
 * caller-given flags. decode is the same as decodeBase64 with default flags.
 */
package app.openinstall;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

    public static String decode(String enc) {
        return decodeBase64(enc, Base64.DEFAULT);
    }

    public static String decodeBase64(String enc, int flags) {
        try {
            byte[] buff = android.util.Base64.decode(enc, flags);
            return new String(buff, Charset.forName("UTF-8"));
        } catch (Exception e) {
            // Any failure, such as malformed input, returns the input unchanged, so a caller
            // cannot tell an undecodable string from a decoded one.
            return enc;
        }
    }

    public static String encodeBase64(String str, int flags) {
        try {
            byte[] data = str.getBytes(Charset.forName("UTF-8"));
            byte[] dst = android.util.Base64.encode(data, flags);
            return new String(dst, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return str;
        }
    }
}
