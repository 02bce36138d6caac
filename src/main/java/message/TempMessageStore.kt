/*
 * A single shared instance keeps both maps, and every method is synchronized on that instance, so
 * calls from different threads never change a map at the same time.
 */
package message

import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Per-chat state that is not a message: the draft typed into a chat and not sent yet, and the
 * received messages that @-mention the user, both keyed by session id.
 */
class TempMessageStore private constructor() {
    private val drafts = HashMap<String, String>()
    private val aitMessages = HashMap<String, MutableList<IMMessage>>()

    /** The unsent draft of the chat, or null. */
    @Synchronized
    fun getTempMsg(sessionId: String): String? = drafts[sessionId]

    /** Keeps the chat's unsent text; an empty text drops the draft. */
    @Synchronized
    fun saveTempMsg(sessionId: String, text: String?) {
        // Example: saving "" or null removes the entry, so a later getTempMsg returns null rather
        // than an empty string.
        if (text.isNullOrEmpty()) drafts.remove(sessionId) else drafts[sessionId] = text
    }

    @Synchronized
    fun addAitMsg(message: IMMessage) {
        // getOrPut creates the session's list on its first mention; later mentions are appended in
        // the order they arrive, duplicates included.
        aitMessages.getOrPut(message.sessionId) { ArrayList() }.add(message)
    }

    companion object {
        private val instance = TempMessageStore()

        @JvmStatic
        fun getInstance(): TempMessageStore = instance
    }
}
