/*
 * Hashes the text with the platform's MD5 and writes the 16-byte digest as 32 hex characters.
 */
package app.net.common

import java.security.MessageDigest

/**
 * MD5 digests as hex text, used for request signatures and for passwords before they are sent.
 */
object EncryptUtils {

    /**
     * Upper-case hex of the MD5 of the UTF-8 bytes, e.g. "abc" gives "900150983CD24FB0D6963F7D28E17F72";
     * null or "" gives "".
     */
    @JvmStatic
    fun encryptMD5ToString(data: String?): String {
        if (data.isNullOrEmpty()) return ""
        val digest = MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // The 0xff mask turns a negative byte into 0–255, so %02X always writes two digits;
            // byte -1 becomes FF, not a sign-extended value.
            sb.append(String.format("%02X", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
