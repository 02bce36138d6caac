/*
 * Puts the tag and the current user id in front of the message, then hands the line to
 * LogFileManager. With no user service or no user, the id is empty.
 */
package app.log

import app.link.ServiceLocator

/**
 * Logs an event together with the signed-in user's id into the log file that LogFileManager
 * uploads.
 */
class RemoteLogger private constructor() {

    fun logWithUserInfo(tag: String, msg: String?) {
        val userId = ServiceLocator.getUserModuleService()?.getUser()?.userId ?: ""
        LogFileManager.getInstance().logWithCaller("[$tag] uid=$userId $msg")
    }

    companion object {
        /**
         * Renames the property getter for Java, because its default name would clash with the
         * getClient function below.
         */
        @get:JvmName("clientInstance")
        val client: RemoteLogger by lazy { RemoteLogger() }

        @JvmStatic
        fun getClient(): RemoteLogger = client

        @JvmStatic
        fun getInstance(): RemoteLogger = client
    }
}
