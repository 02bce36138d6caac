/*
 * Prints the failed doctor fetch's stack trace and shows the error message in a toast.
 */
package com.zenlevio.welreno.home

import io.reactivex.functions.Consumer

import toast.ToastUtils

internal object DoctorErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        ToastUtils.show(throwable.message)
    }
}
