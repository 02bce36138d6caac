/*
 * A process-wide holder with no persistence. init keeps only the application context. setAccount
 * and setChattingAccount overwrite their values in place, and clear resets both to null.
 * Everything is lost when the process ends.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context

/**
 * The IM account of this app run, and the chat the user has open. setAccount is called before
 * the IM login starts, so the account is set even when that login then fails; clear() forgets
 * both on logout.
 */
@SuppressLint("StaticFieldLeak")
object AccountTagHelper {
    private var context: Context? = null
    private var account: String? = null
    private var chattingAccount: String? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun setAccount(uid: String?) {
        account = uid
    }

    @JvmStatic
    fun getChattingAccount(): String? = chattingAccount

    /** Set by the chat screen while it shows that session; null when no chat is open. */
    @JvmStatic
    fun setChattingAccount(sessionId: String?) {
        chattingAccount = sessionId
    }

    @JvmStatic
    fun clear() {
        // The context from init stays; only the account and the open chat are forgotten.
        account = null
        chattingAccount = null
    }
}
