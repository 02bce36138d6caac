/*
 * Pairs its two arguments into a Pair, keeping call order.
 */
package kotlinx.coroutines.channels

object `ChannelsKt__Channels_commonKt$l0` : (Any?, Any?) -> Pair<Any?, Any?> {

    override fun invoke(it: Any?, value: Any?): Pair<Any?, Any?> {
        return it to value
    }
}
