/*
 * Reports a failed home-entry load by toasting the throwable's message, and does nothing else.
 */
package com.zenlevio.welreno.home

import io.reactivex.functions.Consumer

import toast.ToastUtils

internal object EntryErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ToastUtils.showToast(throwable.message)
    }
}
