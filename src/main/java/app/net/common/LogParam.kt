/*
 * Bundles a log file for upload; only file is required, the others default.
 */
package app.net.common

import java.io.File

data class LogParam
constructor(val file: File,
            val os_type: Int = 2,
            val apiurl: String = "uploadLog_Android",
            val errorCode: Int = 0,
            val errorMsg: String = "")
