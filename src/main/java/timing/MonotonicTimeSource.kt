/*
 * Supplies monotonic readings from System.nanoTime, counted in nanoseconds; TimeSource.Monotonic
 * delegates to this object.
 */
package timing

import java.util.concurrent.TimeUnit
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
internal object MonotonicTimeSource : AbstractLongTimeSource(TimeUnit.NANOSECONDS), TimeSource {
    override fun read(): Long = System.nanoTime()

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
