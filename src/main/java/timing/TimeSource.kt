package timing

import kotlin.time.ExperimentalTime

/**
 * Represents source of time measurement.
 *
 * Implementations of the [TimeSource] interface must provide the [markNow] method.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public interface TimeSource {
    /**
     * Returns a [TimeMark], representing a distinct time moment.
     * [TimeMark.elapsedNow] returns the duration of time elapsed since [markNow] was called.
     */
    public fun markNow(): TimeMark

    /**
     * [TimeSource] that measures time with monotonic increasing clock.
     */
    public object Monotonic : TimeSource by MonotonicTimeSource {
        /**
         * Delegation with `by` forwards only interface members, so toString is forwarded here by
         * hand.
         */
        override fun toString(): String = MonotonicTimeSource.toString()
    }

    public companion object {
    }
}
