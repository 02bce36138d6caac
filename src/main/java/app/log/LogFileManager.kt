/*
 * All file work runs on one background thread, so appends keep their call order and a cleanup or
 * upload never overlaps a write. logWithCaller builds the whole line on the calling thread, with
 * the timestamp and the calling class and method, and then queues only the append.
 * cleanupOldLogsAsync deletes files not modified within KEEP_DAYS. uploadLogs reads each chosen
 * file whole as text and hands it to LogUploader under its file name. The log folder is created
 * again whenever it is accessed, so deleting it from outside does no harm.
 */
package app.log

import app.log4.LogFormatter
import app.net.common.LogUploader
import com.obtenia.ydlcommon.base.BaseApp
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Writes log lines, tagged with the calling class and method, into one file a day under the app's
 * files dir; cleans files past the keep time; uploads their text through LogUploader.
 */
class LogFileManager private constructor() {

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * mkdirs runs on every access and does nothing when the folder already exists.
     */
    private val logDir: File
        get() = File(BaseApp.application.filesDir, "logs").apply { mkdirs() }

    private fun todayFile() = File(logDir, LogFormatter.buildFileName("app"))

    fun logWithCaller(msg: String?) {
        // Frame 0 is logWithCaller itself and frame 1 is the method that called it; a stack too
        // short for that gives "?".
        val caller = Throwable().stackTrace.getOrNull(1)
        val where = caller?.let { "${it.className.substringAfterLast('.')}.${it.methodName}" } ?: "?"
        val line = "${LogFormatter.formatTime(System.currentTimeMillis())} [$where] $msg\n"
        // runCatching swallows a failed write, so a logging error never reaches the caller or
        // stops the executor.
        executor.execute { runCatching { todayFile().appendText(line) } }
    }

    fun cleanupOldLogsAsync() {
        executor.execute {
            // With KEEP_DAYS of 7, a file last written eight days ago is deleted and one written
            // six days ago is kept.
            val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(KEEP_DAYS)
            logDir.listFiles()?.filter { it.lastModified() < oldest }?.forEach { it.delete() }
        }
    }

    /**
     * Uploads today's file, or every kept file when all is true.
     */
    fun uploadLogs(all: Boolean) {
        executor.execute {
            // listFiles is null when the folder can't be read, which gives an empty list here.
            val files = if (all) logDir.listFiles()?.toList().orEmpty() else listOf(todayFile())
            // isFile drops folders and a file that does not exist, and the length check drops
            // empty files, so nothing empty is uploaded.
            files.filter { it.isFile && it.length() > 0 }.forEach {
                LogUploader.upLoadLog(it.name, 0, it.readText())
            }
        }
    }

    companion object {
        private const val KEEP_DAYS = 7L

        private val manager: LogFileManager by lazy { LogFileManager() }

        @JvmStatic
        fun getInstance(): LogFileManager = manager
    }
}
