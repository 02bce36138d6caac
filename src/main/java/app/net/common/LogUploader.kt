/*
 * Sends a login-status report to the server and only logs what happens. The request built by
 * Command.upLoadLoginStatus runs on the IO scheduler and its result is delivered on the Android
 * main thread. The two singleton consumers then write either the response code and message or the
 * error to Logger.
 */
package app.net.common

import app.api.NetworkApi as LoginStatusApi
import app.util.Logger
import com.obtenia.ydlcommon.data.http.api.Command
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object LogUploader {
    object UploadErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.log("upload log error: $e")
        }
    }

    object UploadSuccessConsumer : Consumer<ApiResponse2<Any>> {
        override fun accept(response: ApiResponse2<Any>) {
            Logger.log("upload status : ${response.code} ${response.msg}")
        }
    }

    fun upLoadLog(urlParam: String, errorCode: Int, msg: String) {
        // The Disposable returned by subscribe is not kept, so the caller cannot cancel the upload
        // once it starts.
        LoginStatusApi.upLoadLoginStatus(Command.upLoadLoginStatus(urlParam, errorCode, msg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadSuccessConsumer, UploadErrorConsumer)
    }


}
