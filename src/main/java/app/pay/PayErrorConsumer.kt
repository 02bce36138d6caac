/*
 * Handles a payment failure by logging it locally and remotely and toasting its message, or a
 * generic failure text when the message is null.
 */
package app.pay

import io.reactivex.functions.Consumer
import app.log.LogFileManager
import app.log.RemoteLogger
import app.feedback.ToastHelper

object PayErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        RemoteLogger.client.logWithUserInfo("Pay","支付失败："+e.message)
        ToastHelper.showText(e.message ?: "支付失败")
        LogFileManager.getInstance().logWithCaller("支付失败：${e.message}")
    }
}
