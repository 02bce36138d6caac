/*
 * Error handler that discards every Throwable it receives, doing nothing.
 */
package com.welreno.user.ui

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
    }
}
