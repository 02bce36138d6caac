/*
 * Success handler that discards every value it receives, doing nothing.
 */
package com.welreno.user.ui

import io.reactivex.functions.Consumer

object IgnoreResultConsumer : Consumer<Any> {

    override fun accept(result: Any) {
    }
}
