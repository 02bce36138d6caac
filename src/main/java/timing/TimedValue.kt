package timing

import kotlin.time.ExperimentalTime

/**
 * A value of type [T] together with the duration of time it took to get it.
 * Returned by [measureTimedValue] and [TimeSource.measureTimedValue] functions.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public data class TimedValue<out T>(val value: T, val duration: Double) {
    /**
     * The duration is printed through DurationUtils.formatDuration, not as a raw Double.
     */
    override fun toString(): String = "TimedValue(value=$value, duration=${DurationUtils.formatDuration(duration)})"
}
