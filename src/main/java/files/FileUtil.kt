package files

import java.io.File
import java.io.RandomAccessFile

/**
 * File helpers of the file loggers.
 */
object FileUtil {

    /** parentDir/subDir, made if missing. */
    @JvmStatic
    fun getFilePath(parentDir: String, subDir: String): String {
        val dir = File(parentDir, subDir)
        dir.mkdirs()
        return dir.path
    }

    @JvmStatic
    fun appendText(text: String, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.appendText(text)
    }

    /**
     * When the file is larger than maxFileSize, keeps only its last maxSizeAfterShrink bytes.
     */
    @JvmStatic
    fun shrink(path: String, maxFileSize: Int, maxSizeAfterShrink: Int) {
        val file = File(path)
        if (!file.isFile || file.length() <= maxFileSize) return
        val tail = ByteArray(maxSizeAfterShrink)
        RandomAccessFile(file, "r").use {
            it.seek(file.length() - maxSizeAfterShrink)
            it.readFully(tail)
        }
        file.writeBytes(tail)
    }
}
