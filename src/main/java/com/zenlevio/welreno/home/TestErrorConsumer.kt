/*
 * Reports a failed test-list load by toasting the throwable's message, and does nothing else.
 */
package com.zenlevio.welreno.home

import io.reactivex.functions.Consumer

import toast.ToastUtils

internal object TestErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.showToast(throwable.message)
    }
}
