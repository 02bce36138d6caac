/*
 * Turns an Rx error into a message for the user and hands it to the subclass through
 * accept(String). A server internal error is only logged. When offline, the message is a network
 * error string. Otherwise the message comes from ErrorMessages. In this class the url and error
 * code are only stored and logged.
 */
package app.net.common

import android.text.TextUtils
import com.obtenia.ydlcommon.R
import com.obtenia.ydlcommon.base.BaseApp
import io.reactivex.functions.Consumer
import app.util.Logger
import tools.NetworkUtils

abstract class HttpErrorConsumer : Consumer<Throwable> {
    /**
     * Stays -1 when the no-argument constructor is used.
     */
    var errorCode: Int? = -1
    var urlParam: String? = null

    constructor() : super()

    constructor(urlParam: String?, errorCode: Int?) {
        this.urlParam = urlParam
        this.errorCode = errorCode
        Logger.log("http-----------urlParam=" + urlParam + "---errorCode="
                + errorCode)
    }

    constructor(errorCode: Int?) {
        this.errorCode = errorCode
        Logger.log("http-----------urlParam=" + urlParam + "---errorCode="
                + errorCode)
    }

    override fun accept(t: Throwable?) {
        // A "-100" cause or a server internal error is only logged, not reported
        if (!TextUtils.isEmpty(t?.cause?.message) && "-100" == t?.cause?.message
                || "服务器内部错误异常" == t?.message) {
            Logger.log("Server internal error exception >>> " + t?.message
                    + "<<<")
        } else if (!NetworkUtils.isConnected(BaseApp.getApplication())) {
            accept(BaseApp.getApplication().getString(
                    R.string.platform_network_error))
        } else {
            accept(ErrorMessages.getMessage(t))
        }
    }

    abstract fun accept(msg: String)
}
