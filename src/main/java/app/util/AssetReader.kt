/*
 * Reads a whole file from the app's assets into a byte array, returning null instead of throwing
 * when opening or reading fails.
 */
package app.util

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException

/**
 * asset文件读取
 */
class AssetReader {
    companion object {

        /**
         * 读取文件到Byte数组
         */
        fun readBytes(context: Context, fileName: String): ByteArray? {
            try {
                val input = context.assets.open(fileName) ?: return null
                var buffInput: BufferedInputStream? = null
                try {
                    buffInput = BufferedInputStream(input)
                    val bytes = ByteArray(buffInput.available())
                    buffInput.read(bytes)
                    return bytes
                } catch (e: IOException) {
                    // 读取失败时返回 null
                } finally {
                    try {
                        // Closing the buffered wrapper also closes the asset stream under it, and
                        // any error from close is ignored.
                        buffInput?.close()
                    } catch (e: Exception) {
                    }
                }
                return null
            } catch (e: IOException) {
                // Failures from opening the asset land here and are printed, and then the method
                // returns null.
                e.printStackTrace()
            }
            return null
        }

    }
}
