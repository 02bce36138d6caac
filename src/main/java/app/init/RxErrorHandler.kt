/*
 * Global RxJava error handler: each error it receives is logged, converted by
 * ApiException.handleException into a code and message, and uploaded, with a null message sent as
 * an empty string.
 */
package app.init

import app.net.common.LogUploader
import app.util.Logger
import com.obtenia.ydlnet.client.exception.ApiException
import io.reactivex.functions.Consumer

object RxErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.log("RxJava ErrorHandler ---->: $throwable")
        try {
            val e = ApiException.handleException(throwable)
            LogUploader.upLoadLog(
                "RxJava Error Handler ", e.code,
                e.message ?: ""
            )
        } catch (e: Exception) {
            Logger.logFailure("RxJava ErrorHandler UpLoad Log Error ---->: $throwable")
        }
    }
}
