/*
 * HTTP error handler that shows each error message it receives as a text toast.
 */
package com.welreno.user.ui

import app.feedback.ToastHelper
import app.net.common.HttpErrorConsumer

class ToastErrorConsumer : HttpErrorConsumer() {

    override fun accept(msg: String) {
        ToastHelper.showTextToast(msg)
    }
}
